/*
 * Builds WeChat OpenSDK share requests for text, images and web pages and sends each through
 * MyApplication.getWeixinApi(). Each public method fills a WXMediaMessage, tags it with a
 * transaction id from buildTransaction and uses its int type argument as the scene. Thumbnails
 * come from two bmpToByteArray overloads: PNG for web-page thumbnails, and JPEG with stepped-down
 * quality aiming for the 32 KB in size.
 */
package com.jalmeto.wxapi;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.jalmeto.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeiXinShareUtil {
	/**
	 * Thumbnails are scaled to 78 by 78 pixels before encoding.
	 */
	private static final int THUMB_SIZE = 78;
	/**
	 * 32 * 1024 = 32768 bytes, the limit the JPEG thumbnail encoder compresses toward.
	 */
	private static final int size = 32 * 1024;
	
	/*
	 * 分享纯文字
	 */
	public static void shareText(String text, int type){
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text doubles as the message description.
		msg.description = text;
		
		Req request = new Req();
		request.transaction = buildTransaction("text");
		request.message = msg;
		request.scene = type;
		MyApplication.getWeixinApi().sendReq(request);
	}
	
	/*
	 * 分享本地的图片
	 */
	public static void shareTupian(String path, int type){
		WXImageObject imageObj = new WXImageObject();
		// The image is referenced by file path; only the thumbnail is built from pixels here.
		imageObj.setImagePath(path);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		// decodeFile returns null for a missing or undecodable file, which then gets no thumbnail.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumbBmp, 32);
		}
		
		Req request = new Req();
		request.transaction = buildTransaction("img");
		request.message = msg;
		request.scene = type;
		MyApplication.getWeixinApi().sendReq(request);
	}
	
	/*
	 * 分享本地的图片
	 */
	public static void shareTupian(Bitmap bmp, int type){
		// bmp must be non-null: it is both the shared image and the source of the thumbnail.
		WXImageObject imageObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		// The thumbnail is the bitmap scaled down, re-encoded as JPEG within size.
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), 32);
		
		Req request = new Req();
		request.transaction = buildTransaction("img");
		request.message = msg;
		request.scene = type;
		MyApplication.getWeixinApi().sendReq(request);
	}
	
	/*
	 * 分享网页
	 */
	public static void shareWebPage(String netUrl, String title, String description, int type){
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = netUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webPage;
		msg.title = title;
		msg.description = description;
		Req request = new Req();
		request.transaction = buildTransaction("webpage");
		request.message = msg;
		request.scene = type;
		MyApplication.getWeixinApi().sendReq(request);
	}
	
	/*
	 * 分享网页
	 */
	public static void shareWebPage(String netUrl, String title, String description, Bitmap bmp, int type){
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = netUrl;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;
		// Uses the PNG overload with needRecycle true, so bmp is recycled and must not be drawn or
		// reused after this call.
		msg.thumbData = bmpToByteArray(bmp, true);
		Req request = new Req();
		request.transaction = buildTransaction("webpage");
		request.message = msg;
		request.scene = type;
		MyApplication.getWeixinApi().sendReq(request);
	}
	
	/**
	 * bitmap转byte[]
	 * @param needRecycle 是否需要回收
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect on the result.
		bmp.compress(CompressFormat.PNG, 100, output);
		if(needRecycle){
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 *bitmap转byte[]
	 */
	private static byte[] convertBitmap2Bytes(final Bitmap bmp){
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		thumbBmp.compress(CompressFormat.JPEG, 100, output);
		return output.toByteArray();
	}
	
	private static String buildTransaction(final String type){
		// The type prefix followed by the current time in milliseconds, e.g. "img" plus those
		// digits, keeps ids from calls in different milliseconds distinct.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private static byte[] bmpToByteArray(final Bitmap bitmap, int needSize){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, output);
		int options = 100;
		// The first loop tries qualities 100, 90, … 20 and stops once options reaches 10; the
		// second tries 10, 9, … 1. Example: a thumbnail still 40 KB at 20 but 30 KB at 8 ends at
		// quality 8.
		while(output.toByteArray().length > size && options != 10){
			output.reset();
			bitmap.compress(CompressFormat.JPEG, options, output);
			options -= 10;
		}
		while(output.toByteArray().length > size && options > 0){
			output.reset();
			bitmap.compress(CompressFormat.JPEG, options, output);
			options--;
		}
		// If even quality 1 exceeds size, that last encoding is returned anyway.
		return output.toByteArray();
	}
	
	
}
