/*
 * Shows the circle-publishing web page in a WebView for the user id passed in the launching
 * intent, and acts as its host for scripts, dialogs and file picking. The Chrome client answers
 * the page's JavaScript alerts, confirms, prompts and leave-page dialogs itself. It sends every
 * file-chooser request to an ImagePick dialog. The picked image comes back through
 * onActivityResult, and handleCallback passes it to the single pending WebView callback and then
 * clears it. The Back key steps through WebView history first, then closes the screen with result
 * code 101.
 */
package com.dorrobex.A6971778607788.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.ImagePick;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 发布圈子
 * @className PublishLoopActivity
 */
@SuppressLint("JavascriptInterface")
public class PublishLoopActivity extends BaseActivity {
	/**
	 * Context for the toast raised inside HarlanWebChromeClient, where plain "this" would be the
	 * inner client.
	 */
	private Activity activity;
	
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
	 */
	@ViewInject(R.id.ac_publish_loop_web)
	private WebView webView;
	
	private HttpUtils httpUtils = new HttpUtils();
	private RequestParams params = RequestParamsUtils.getParams();
	/**
	 * Created on the main thread. JavaScript bridge calls arrive on a WebView background thread
	 * and post to this handler to get back onto the UI thread.
	 */
	private Handler handler = new Handler();
	private String TAG = "PublishLoopActivity";
	private String uid;
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_loop);
		activity = this;
		ViewUtils.inject(this);
		// If the extra is absent, uid is null and string concatenation puts the text "null" into
		// the query.
		uid = getIntent().getStringExtra("uid");
		// Runs before loadUrl so that the first page already has JavaScript, the "demo" bridge and
		// both custom clients.
		initWebView();
		webView.loadUrl("http://portal.example/api/rejv/ReCircle?uid=" + uid);
	}
	
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebChromeClient(new HarlanWebChromeClient());
		webView.setWebViewClient(new HarlanWebViewClient());
		/**
		 * 通过JavaScript来调用客户端，JS调用的函数是adrdMethod。
		 * 在JS中直接用demo.adrdMethod即可调用该方法,这里的demo是android对象名称，
		 * adrdMethod是具体方法
		 */
		webView.addJavascriptInterface(new Object() // 注册JS函数
		{
			@JavascriptInterface
			public void adrdMethod() {
				// Only logs for now; the post keeps any later UI work on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "js调用了Android方法");
					}
				});
			}
		}, "demo");
	}
	/**
	 *  webView的Web视图
	 * @className HarlanWebViewClient
	 * 
	 */
	class HarlanWebViewClient extends WebViewClient {
		@JavascriptInterface
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here tells WebView the host handled the
			// navigation, so links keep opening in this view.
			view.loadUrl(url);	// 用自己的浏览器加载url
	        return true;
		}
		
		@JavascriptInterface
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    super.onPageStarted(view, url, favicon);
		}

		@JavascriptInterface
		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
		}

		@JavascriptInterface
		@Override
		public void onLoadResource(WebView view, String url) {
		    super.onLoadResource(view, url);
		}
		
        @JavascriptInterface
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
	}
	
	/**
	 * 	弹窗
	 * @className HarlanWebChromeClient
	 * 
	 */
	class HarlanWebChromeClient extends WebChromeClient {
		/**
		 * Each JavaScript dialog is confirmed here straight away and true is returned, so WebView
		 * shows none of its own dialogs.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The alert text appears as a long toast. confirm() then lets the page's blocked
			// alert() call return.
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			Log.d(TAG, "弹出了提示框");
			result.confirm();
            return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			// The user is never asked, so confirm() in the page always gets true.
			Log.d(TAG, "弹出了确认框");
            result.confirm();
            return true;
		}
		
		@Override
	    public boolean onJsPrompt(WebView view, String url, String message,
	            String defaultValue, JsPromptResult result) {
			Log.d(TAG, "弹出了输入框");
	        result.confirm();
	        return true;
	    }
		@Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) { 
			// Always confirmed, so leaving the page never stops to ask.
			Log.d(TAG, "弹出了离开确认框");
		    result.confirm();
		    return true;
        }
		
        /**
         * These openFileChooser overloads override nothing; older WebView builds find and call
         * them by name. All three route the single-Uri callback through handle().
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
            handle(uploadMsg);
        }  
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {  
        	handle(uploadMsg);
        }  
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
        	handle(uploadMsg);
        }  

        /**
         * API 21+ path: any chooser still waiting gets null before it is replaced, because WebView
         * expects one value per callback before it opens another chooser.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,  
                ValueCallback<Uri[]> filePathCallback,  
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallbackArray != null) {
                mFilePathCallbackArray.onReceiveValue(null);
            }
            mFilePathCallbackArray = filePathCallback;
            showDialog();
            return true;
        }
	}
	
	public static final int FILECHOOSER_RESULTCODE = 1;  
    /**
     * Pending callback for the older single-Uri path; handleCallback clears it after delivery.
     */
    private ValueCallback<Uri> mFilePathCallback;
    /**
     * Pending callback for the onShowFileChooser path; it is also cleared after delivery, so it is
     * answered at most once.
     */
    private ValueCallback<Uri[]> mFilePathCallbackArray;
    private ImagePick ip;

    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
	/**
	 * Same pattern as onShowFileChooser, for the single-Uri callback: release the old request,
	 * store the new one, open the picker.
	 */
	private void handle(ValueCallback<Uri> filePathCallback) {
		if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        showDialog();
	}
	/**
	 * ImagePick is built once and reused. The cancel listener is set again on each call so that
	 * dismissing the dialog sends null and releases the page's pending chooser.
	 */
	public void showDialog() {
		if (ip == null) {
			ip = new ImagePick(PublishLoopActivity.this);
		}
		ip.setCancel(new ImagePick.MyDismiss() {
			@Override
			public void dismiss() {
				handleCallback(null);
			}
		});
		ip.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("----111----");
		// Any result other than RESULT_OK, such as the user backing out of the camera or gallery,
		// gives the page null. On RESULT_OK, ImagePick works out the Uri from the request code and
		// data and reports it through getUri.
		if (resultCode == Activity.RESULT_OK) {
			ip.onActivityResult(requestCode, resultCode, data, new ImagePick.MyUri() {
				@Override
				public void getUri(Uri uri) {
					LogUtils.i("--uri--" + uri);
					handleCallback(uri);
				}
			});
		}else{
			handleCallback(null);
		}
	}

	private void handleCallback(Uri uri) {
		// The callback is chosen by SDK level, not by which field is set. On API 21+ only
		// mFilePathCallbackArray is answered. A Uri u becomes new Uri[]{u}, and null means
		// cancelled.
		if (Build.VERSION.SDK_INT >= 21) {
			if (mFilePathCallbackArray != null) {
				if (uri != null) {
					mFilePathCallbackArray.onReceiveValue(new Uri[] {uri});
				}else {
					mFilePathCallbackArray.onReceiveValue(null);
				}
				mFilePathCallbackArray = null;
			}
		}else {
			if (mFilePathCallback != null) {
				if (uri != null) {
					mFilePathCallback.onReceiveValue(uri);
				}else {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = null;
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history. Only when there is none left does it close
		// the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
           }
           if (keyCode == KeyEvent.KEYCODE_BACK) {
               back(null);
               return true;
           }
           return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void back(View v) {
		Intent intent = new Intent(PublishLoopActivity.this, CircleActivity.class);
		// The caller's onActivityResult sees code 101. The intent carries no extras.
		setResult(101, intent);
		finish();
	}
		
}
