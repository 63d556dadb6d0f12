package com.welmelio.seller.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.igexin.sdk.PushManager;
import com.welmelio.seller.AppConstant;
import com.welmelio.seller.R;
import com.welmelio.seller.api.WebService;
import com.welmelio.seller.api.WebServiceFactory;
import com.welmelio.seller.ui.ext.AppWebChromeClient;
import com.welmelio.seller.ui.ext.AppWebViewClient;
import com.welmelio.seller.ui.ext.PushIntentService;
import com.welmelio.seller.ui.ext.PushService;
import com.welmelio.seller.ui.ext.SelectPicPopupWindow;
import com.welmelio.seller.ui.ext.UpdateApp;
import com.welmelio.seller.ui.ext.UpdateManager;
import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.AppDialogWrap;
import com.welmelio.seller.util.AppUtil;
import com.welmelio.seller.util.AsyncNetworkTask;
import com.welmelio.seller.util.SettingUtils;
import com.welmelio.seller.util.ViewUtil;
import com.welmelio.seller.util.WorkService;
import com.welmelio.seller.zbar.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAct extends Activity {

  private WebView webView;

  private String javascriptCallback;

  private String javascriptUrl;

  private ValueCallback<Uri> mUploadMessage;

  private PushDataReceiver pushDataReceiver;

  private Handler mHandler = null;

  // 选择图片弹出框
  private SelectPicPopupWindow selectImageWindow = null;

  private String selectImagePath = null;

  @SuppressLint({"NewApi", "JavascriptInterface", "SetJavaScriptEnabled"})
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.view_main);

    // 注册SDK初始化
    PushManager.getInstance().initialize(this.getApplicationContext(),
        PushService.class);

    PushManager.getInstance().registerPushIntentService(
        this.getApplicationContext(), PushIntentService.class);

    // 注册百度地图
    SDKInitializer.initialize(getApplicationContext());

    webView = super.findViewById(R.id.main_webview);
    webView.getSettings().setJavaScriptEnabled(true);// 可用JS
    webView.getSettings().setDomStorageEnabled(true);

    // 获取触点焦点
    webView.requestFocus();
    // 设置滚动条样式
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    // 自定义webview控件事件处理类
    webView.setWebViewClient(new AppWebViewClient(MainAct.this));

    webView.setWebChromeClient(new AppWebChromeClient(MainAct.this));

    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setAllowContentAccess(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setDatabaseEnabled(true);

    String dir = MainAct.this.getApplicationContext()
        .getDir("database", Context.MODE_PRIVATE).getPath();

    webView.getSettings().setDatabasePath(dir);
    webView.getSettings().setGeolocationEnabled(true);
    webView.getSettings().setGeolocationDatabasePath(dir);

    String ua = webView.getSettings().getUserAgentString();
    ua = ua + " welmelioBrigdeForAndroid/1.0.0";
    webView.getSettings().setUserAgentString(ua);

    webView.addJavascriptInterface(this, "welmelioAppBrigde");

    String appId = super.getString(R.string.app_id);
    if (AppUtil.isNumeric(appId)) {
      webView.loadUrl("https://portal.seller-app.example/wx/seller/login.jhtml?fromAppId="
          + appId);
      new UpdateApp(MainAct.this).execute();
    } else {
      webView.loadUrl("https://portal.seller-app.example/wx/seller/login.jhtml?fromAppId=");
      new UpdateManager(MainAct.this).execute();
    }

    // 处理推送数据
    processPushData(getIntent());

    pushDataReceiver = new PushDataReceiver();
    IntentFilter intentFilter = new IntentFilter(AppConstant.PUSH_DATA_ACT);
    registerReceiver(pushDataReceiver, intentFilter);

    mHandler = new MHandler();
    WorkService.addHandler(mHandler);

    if (WorkService.workThread == null) {
      Intent intent = new Intent(this, WorkService.class);
      startService(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (resultCode == 1) {
      webView.loadUrl("https://portal.seller-app.example/wx/seller/login.jhtml?fromAppId=");
    } else if (resultCode == 2) {
      webView.reload();
    } else if (resultCode == 3) {
      // 扫一扫
      if (javascriptCallback != null) {
        String result = intent.getStringExtra("data");
        webView.loadUrl(
            "javascript:" + javascriptCallback + "(\"" + formatString(result) + "\");");
        javascriptCallback = null;
      }
    } else if (requestCode == AppConstant.SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
      String imagePath = null;
      // 如果是直接从相册获取
      if (null != intent && null != intent.getData()) {
        Uri uri = intent.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
          uri = AppUtil.getUri(this, intent);
        } else {
          cursor.close();
        }
        imagePath = AppUtil.getFilePathByFileUri(this, uri);
      } else {
        // 如果是调用相机拍照时
        imagePath = selectImagePath;
        selectImagePath = null;
      }

      // 上传图片
      if (!AppUtil.isEmpty(imagePath)) {
        File file = new File(imagePath);
        // 文件存在且非空
        if (file.exists() && file.isFile() && file.length() > 0) {
          UploadImageTask task = new UploadImageTask(this, imagePath);
          task.showProgressDialog("\u6b63\u5728\u4e0a\u4f20...");
          task.execute();
        }
      }
    } else if (requestCode == 1) {// 上传文件回调
      if (null == mUploadMessage) {
        return;
      }
      Uri result =
        (intent == null || resultCode != Activity.RESULT_OK) ? null : intent
        .getData();
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    processPushData(intent);
    super.onNewIntent(intent);
  }

  /**
   * 处理推送数据
   *
   * @param intent
   */
  private void processPushData(Intent intent) {
    String data = intent.getStringExtra("pushData");
    if (!AppUtil.isEmpty(data)) {
      try {
        JSONObject res = new JSONObject(data);
        String id = res.getString("id");
        webView.loadUrl("javascript:appPushProcess(\"" + formatString(id) + "\");");
        // 是否需要打印
        if (res.has("bluePrint") && res.getBoolean("bluePrint")) {
          SettingUtils settingUtils = new SettingUtils(MainAct.this);
          String address = (String) settingUtils.readSetting("selectedBluetoothPrinterAddress", "");
          // 且已设置蓝牙打印机
          if (!AppUtil.isEmpty(address)) {
            new LoadPrinterData(this, id).execute();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 格式化字符串
   *
   * @param s
   * @return
   */
  private String formatString(String s) {
    if (s == null) {
      return "";
    } else {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
        char ch = s.charAt(i);
        switch (ch) {
        case '"':
          sb.append("\\\"");
          break;
        case '\\':
          sb.append("\\\\");
          break;
        case '/':
          sb.append("\\/");
          break;
        case '\b':
          sb.append("\\b");
          break;
        case '\f':
          sb.append("\\f");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '\t':
          sb.append("\\t");
          break;
        default:
          if (ch >= '\u0000' && ch <= '\u001F') {
            String ss = Integer.toHexString(ch);
            sb.append("\\u");
            for (int k = 0; k < 4 - ss.length(); k++) {
              sb.append('0');
            }
            sb.append(ss.toUpperCase());
          } else {
            sb.append(ch);
          }
          break;
        }
      }
      return sb.toString();
    }
  }

  /**
   * 扫描二维码
   */
  @JavascriptInterface
  public void scan(String callback) {
    this.javascriptCallback = callback;
    Intent intent = new Intent(this, CaptureActivity.class);
    startActivityForResult(intent, 0);
  }

  /**
   * 获取个推Clinet Id
   */
  @JavascriptInterface
  public void getGetuiClientId(final String callback) {
    super.runOnUiThread(new Runnable() {
      public void run() {
        SettingUtils settingUtils = new SettingUtils(MainAct.this);
        String clientId = settingUtils.readSetting(AppConstant.GETUI_CLIENT_ID, "").toString();
        if (AppUtil.isEmpty(clientId)) {
          clientId = PushManager.getInstance().getClientid(MainAct.this);
        }
        webView.loadUrl("javascript:" + callback + "('" + clientId + "');");
      }
    });
  }

  /**
   * 跳转到百度地图
   *
   * @param mLon1
   * @param mLat1
   * @param mLon2
   * @param mLat2
   */
  @JavascriptInterface
  public void navigation(String mLon1, String mLat1, String mLon2, String mLat2) {
    LatLng pt_start = new LatLng(Double.parseDouble(mLat1), Double.parseDouble(mLon1));
    LatLng pt_end = new LatLng(Double.parseDouble(mLat2), Double.parseDouble(mLon2));
    RouteParaOption para = new RouteParaOption().startPoint(pt_start).endPoint(pt_end);
    try {
      BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 绑定个推账号
   */
  @JavascriptInterface
  public void bindAlias(final String alias, final String callback) {
    super.runOnUiThread(new Runnable() {
      public void run() {
        boolean bound = PushManager.getInstance().bindAlias(MainAct.this, alias);
        if (callback != null) {
          webView.loadUrl("javascript:" + callback + "('" + alias + "'," + bound + ");");
        }
      }
    });
  }

  /**
   * 解绑个推账号
   */
  @JavascriptInterface
  public void unBindAlias(final String alias, final String callback) {
    super.runOnUiThread(new Runnable() {
      public void run() {
        boolean unbound = PushManager.getInstance().unBindAlias(MainAct.this, alias, false);
        if (callback != null) {
          webView.loadUrl("javascript:" + callback + "('" + alias + "'," + unbound + ");");
        }
      }
    });
  }

  /**
   * 蓝牙打印
   */
  @JavascriptInterface
  public void bluetoothPrint(final String content, final String callback) {
    super.runOnUiThread(new Runnable() {
      public void run() {
        SettingUtils settingUtils = new SettingUtils(MainAct.this);
        String address = (String) settingUtils.readSetting("selectedBluetoothPrinterAddress", "");
        if (!AppUtil.isEmpty(address)) {
          javascriptCallback = callback;
          try {
            sendPrint(content);
          } catch (UnsupportedEncodingException e) {

          }
        } else {
          ViewUtil.startActivity(MainAct.this, BluetoothAct.class);
        }

      }
    });
  }

  /**
   * 上传图片
   */
  @JavascriptInterface
  public void uploadImage(final String url, final String callback) {
    super.runOnUiThread(new Runnable() {
      public void run() {
        javascriptCallback = callback;
        javascriptUrl = url;
        showPicturePopupWindow();
      }
    });
  }

  /**
   * 打印
   *
   * @param content
   * @throws UnsupportedEncodingException
   */
  private void sendPrint(String content) throws UnsupportedEncodingException {
    if (!AppUtil.isEmpty(content)) {
      if (WorkService.workThread.isConnected()) {
        sendPrintDelegate(content);
      } else {
        SettingUtils settingUtils = new SettingUtils(MainAct.this);
        String address = (String) settingUtils.readSetting("selectedBluetoothPrinterAddress", "");
        if (!AppUtil.isEmpty(address)) {
          AppDialog.showProgressDialog(MainAct.this, "\u6b63\u5728\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e...");
          connectDevice(address);
          settingUtils.saveSetting("waitToPrintContent", content);
        }
      }
    }
  }

  /**
   * 打印代理
   *
   * @param cmd
   */
  private void sendPrintDelegate(byte[] cmd) {
    Bundle data = new Bundle();
    data.putByteArray("bytespara1", cmd);
    data.putInt("intpara1", 0);
    data.putInt("intpara2", cmd.length);
    WorkService.workThread.handleCmd(100304, data);
  }

  /**
   * 打印代理
   *
   * @param content
   * @throws UnsupportedEncodingException
   */
  private void sendPrintDelegate(String content) throws UnsupportedEncodingException {
    sendPrintDelegate(content.getBytes("GB2312"));
  }

  /**
   * 配置蓝牙打印机
   */
  @JavascriptInterface
  public void configBluetoothPrinter() {
    super.runOnUiThread(new Runnable() {
      public void run() {
        ViewUtil.startActivity(MainAct.this, BluetoothAct.class);
      }
    });
  }

  /**
   * 开启连接蓝牙打印机
   */
  @JavascriptInterface
  public void startConnectBluetoothPrinter() {
    super.runOnUiThread(new Runnable() {
      public void run() {
        if(!WorkService.workThread.isConnected()) {
          SettingUtils settingUtils = new SettingUtils(MainAct.this);
          String address = (String) settingUtils.readSetting("selectedBluetoothPrinterAddress", "");
          if (!AppUtil.isEmpty(address)) {
            connectDevice(address);
          }
        }
      }
    });
  }

  /**
   * 监听Back键
   *
   * @param keyCode
   * @param event
   * @return
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        popupConfirm();
      }
    }

    return false;

  }

  /**
   * 提醒用户确认退出后再退出
   */
  private void popupConfirm() {
    AppDialogWrap wrap = new AppDialogWrap() {
      public void confirm() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
      }

      public void cancel() {

      }
    };
    wrap.setTitle("\u786e\u8ba4\u9000\u51fa");
    wrap.setMessage("\u786e\u5b9a\u9700\u8981\u9000\u51fa\u5417\uff1f");
    AppDialog.confirm(this, wrap);
  }

  @Override
  protected void onDestroy() {
    if (pushDataReceiver != null) {
      unregisterReceiver(pushDataReceiver);
    }
    WorkService.delHandler(mHandler);
    mHandler = null;

    super.onDestroy();
  }

  public void startUploadFile(ValueCallback<Uri> mUploadMessage) {
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      startActivityForResult(Intent.createChooser(i, "\u9009\u62e9\u6587\u4ef6"), 1);
      this.mUploadMessage = mUploadMessage;
  }

  /**
   * 连接设备
   */
  private void connectDevice(String address) {
    try {
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter == null) {
        AppDialog.alert(MainAct.this, "\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u7259\u529f\u80fd");
      } else {
        if (!bluetoothAdapter.isEnabled()) {
          for (int i = 0; i < 2; i++) {
            bluetoothAdapter.enable();
            if (!bluetoothAdapter.isEnabled()) {
              break;
            }
          }
        }
        if (bluetoothAdapter.isEnabled()) {
          WorkService.workThread.connectBt(address);
        } else {
          AppDialog.hideProgressDialog();
          AppDialog.alert(MainAct.this, "\u8bf7\u5f00\u542f\u624b\u673a\u84dd\u7259\u529f\u80fd");
        }

      }

    } catch (Exception e) {
    }
  }

  /**
   * 弹出图片选择窗口
   */
  public void showPicturePopupWindow() {
    if (selectImageWindow == null) {
      selectImageWindow = new SelectPicPopupWindow(MainAct.this, new View.OnClickListener() {
        public void onClick(View v) {
          // 隐藏弹出窗口
          selectImageWindow.dismiss();
          switch (v.getId()) {
            case R.id.takePhotoBtn: {// 拍照
              takePhoto();
              break;
            }
            case R.id.pickPhotoBtn: {// 图库选择图片
              pickPhoto();
              break;
            }
            default:
              break;
          }
        }
      });
    }

    // 显示窗口
    selectImageWindow.showAtLocation((View) findViewById(R.id.view_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  /**
   * 拍照获取图片
   */
  private void takePhoto() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否可以用，可用进行存储
      String imageFilePath = MainAct.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
      SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
      String timestamp = "/" + formatter.format(new Date()) + ".jpg";
      File imageFile = new File(imageFilePath, timestamp);// 将此路径作为最终的路径
      selectImagePath = imageFile.getAbsolutePath();
      Uri imageFileUri = Uri.fromFile(imageFile);// 获取文件的Uri
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);//告诉相机要保存到此路径
      startActivityForResult(intent, AppConstant.SELECT_IMAGE_RESULT_CODE);
    } else {
      Toast.makeText(this, "\u5185\u5b58\u5361\u4e0d\u5b58\u5728\uff0c\u65e0\u6cd5\u62cd\u7167!", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 相册选择图片
   */
  private void pickPhoto() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    startActivityForResult(intent, AppConstant.SELECT_IMAGE_RESULT_CODE);
  }

  private class LoadPrinterData extends AsyncNetworkTask<String> {

    private String id;

    public LoadPrinterData(Context context) {
      super(context);
    }

    public LoadPrinterData(Context context, String id) {
      super(context);
      this.id = id;
    }

    @Override
    protected String doNetworkTask() {
      WebService ws = WebServiceFactory.getWebService();
      return ws.getBluePrintContent(id);
    }

    @Override
    protected void handleResult(String result) {
      try {
        sendPrint(result);
      } catch (UnsupportedEncodingException e) {

      }
    }
  }

  /**
   * 上传图片异步任务
   */
  private class UploadImageTask extends AsyncNetworkTask<String> {

    private String imagePath;

    public UploadImageTask(Context context) {
      super(context);
    }

    public UploadImageTask(Context context, String imagePath) {
      super(context);
      this.imagePath = imagePath;
    }

    @Override
    protected String doNetworkTask() {
      HttpClient httpClient = new DefaultHttpClient();
      HttpContext httpContext = new BasicHttpContext();
      HttpPost httpPost = new HttpPost(javascriptUrl);
      String s = null;
      try {
        MultipartEntity multipartContent = new MultipartEntity();
        // 图像数据
        // JPEG 是一种有损压缩方式
        // PNG 是一种无损压缩方式
        ByteArrayOutputStream photoBao = new ByteArrayOutputStream();
        Bitmap bitmap = AppUtil.getBitmapFromUrl(imagePath);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, photoBao);
        // 取得文件的MimeType
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(imagePath);
        ByteArrayBody byteArrayBody = new ByteArrayBody(photoBao.toByteArray(), type, imagePath);
        multipartContent.addPart("file", byteArrayBody);
        bitmap.recycle();
        httpPost.setEntity(multipartContent);
        HttpResponse response = httpClient.execute(httpPost, httpContext);
        s = EntityUtils.toString(response.getEntity(), "UTF-8");
      } catch (Exception e) {
      }
      return s;
    }

    @Override
    protected void handleResult(String result) {
      super.hideProgressDialog();
      try {
        JSONObject res = result == null ? null : new JSONObject(result);
        if (res != null && res.has("ret") && res.has("url")) {
          webView.loadUrl("javascript:" + javascriptCallback + "(\"" + formatString(result) + "\");");
          javascriptCallback = null;
          return;
        }
      } catch (JSONException e) {

      }
      webView.loadUrl("javascript:" + javascriptCallback + "(\"" + formatString("{\"ret\":\"1\"}") + "\");");
      javascriptCallback = null;
    }
  }

  /**
   * 推送处理
   */
  public class PushDataReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
      if (AppConstant.PUSH_DATA_ACT.equals(intent.getAction())) {
        processPushData(intent);
      }
    }
  }

  private class MHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 100005:// 连接结果
          AppDialog.hideProgressDialog();
          int result = msg.arg1;
          final SettingUtils settingUtils = new SettingUtils(MainAct.this);
          if (1 == result) {
            String waitToPrintContent = (String) settingUtils.readSetting("waitToPrintContent", "");
            if (!AppUtil.isEmpty(waitToPrintContent)) {
              settingUtils.saveSetting("waitToPrintContent", "");
              try {
                sendPrint(waitToPrintContent);
              } catch (UnsupportedEncodingException e) {

              }
            }
          } else {
            AppDialogWrap wrap = new AppDialogWrap() {
              public void confirm() {
                ViewUtil.startActivity(MainAct.this, BluetoothAct.class);
              }

              public void cancel() {
                settingUtils.saveSetting("selectedBluetoothPrinterName", "");
                settingUtils.saveSetting("selectedBluetoothPrinterAddress", "");
              }
            };
            wrap.setMessage("\u60a8\u7684\u6253\u5370\u673a\u8fde\u63a5\u5931\u8d25\uff0c\u662f\u5426\u524d\u5f80\u914d\u7f6e");
            AppDialog.confirm(MainAct.this, wrap);
          }
          break;
        case 100300:// 重新连接打印机
          String address = (String) new SettingUtils(MainAct.this)
              .readSetting("selectedBluetoothPrinterAddress", "");
          if (!AppUtil.isEmpty(address)) {
            connectDevice(address);
          }
          break;
        case 100305:// 打印结果
          if (javascriptCallback != null) {
            webView.loadUrl("javascript:" + javascriptCallback + "(" + msg.arg1 + ");");
            javascriptCallback = null;
          }
          break;

        default:
          break;

      }
    }
  }

}
