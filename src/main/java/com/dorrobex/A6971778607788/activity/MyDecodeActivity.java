/*
 * Shows a QR code for the user whose "uid" and "avatar" come from the launching intent. A worker
 * thread first loads the portrait: from the network when an avatar is given, shrunk to 50 by 50
 * pixels, or else from a bundled drawable. It then posts to the UI thread, which passes
 * "Tohot_user_" plus the uid, the portrait and the size 400 to EncodingHandler.createQRCode and
 * puts the result in the image view.
 */
package com.dorrobex.A6971778607788.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyDecodeActivity extends BaseActivity {
	/** 二维码 */
	@ViewInject(R.id.ac_decode_image)
	private ImageView ac_decode_image;

	private String uid;
	private String avatar;
	/**
	 * Written by the worker thread and read by the runnable it posts afterwards, so the
	 * runOnUiThread call has to stay after the assignment.
	 */
	private Bitmap portrait;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydecode);
		ViewUtils.inject(this);
		uid = getIntent().getStringExtra("uid");
		avatar = getIntent().getStringExtra("avatar");
		// The avatar is fetched off the main thread (network there throws); the code is shown on it.
		new Thread(new Runnable() {
			public void run() {
		if(!TextUtils.isEmpty(avatar))
		{
		 // The avatar string goes through EmojParseUtils.parseAvatar before it is opened as a URL;
		 // this result is null if the download throws an IOException.
		 portrait = GetLocalOrNetBitmap(EmojParseUtils.parseAvatar(avatar));
		}else
		{
			//设置头像
			portrait = BitmapFactory.decodeResource(getResources(),R.drawable.avatar_);
		}
				runOnUiThread(new Runnable() {
					public void run() {
		try {
			// A uid missing from the intent is concatenated as "null", giving "Tohot_user_null"; a
			// WriterException is only logged and the image view stays empty.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode("Tohot_user_" + uid,portrait, 400);
			ac_decode_image.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
					}
				});
			}
		}).start();
	}

	@Override
	public void back(View v) {
		finish();
	}
	/**
	 * Reads the whole URL stream into memory in 1024-byte chunks, decodes the bytes and rescales
	 * the bitmap to exactly 50 by 50 pixels; returns null when opening or reading throws an
	 * IOException.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) { 
		
		Bitmap bitmap = null; 
		try { 
		InputStream in = new BufferedInputStream(new URL(url).openStream(),1024); 
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream(); 
		BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024); 
		byte[] b = new byte[1024]; 
		int read; 
		while ((read = in.read(b)) != -1) 
		{ 
		out.write(b, 0, read); 
		} out.flush(); 
		byte[] data = dataStream.toByteArray(); 
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); 
		
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		// Each axis is scaled on its own, so the aspect ratio is not kept: a 200 by 100 image gets
		// 0.25 and 0.5, and both sides come out at 50.
		float scaleWidth = ((float) 50) / width;
		float scaleHeight = ((float) 50) / height;
		
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		//RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		
		// The true argument turns on filtering, which smooths the scaled pixels.
		bitmap =  Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
		} 
		catch (IOException e) { 
		e.printStackTrace(); 
		} return bitmap; }


}
