/*
 * Supplies the cells of an emoji grid, one per face name in the given list, each shown as the
 * image that the face manager maps that name to. Bitmap faces are copied, and their white and
 * light-grey pixels are made transparent; most faces also lose pure black. Cells are reused: the
 * view holder caches the image view, and a tag holding the face name lets a reused cell skip
 * reloading when it already shows the same face.
 */
package com.veldevia.poly.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldevia.lib.polyv.R;
import com.veldevia.poly.live.util.PolyvFaceManager;

import java.util.List;

/**
 * 表情GrideView的适配器
 */
public class PolyvEmoGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/** 所有的表情集合 */
	private List<String> lists;

	public PolyvEmoGridViewAdapter(List<String> lists, Context context) {
		super();
		this.lists = lists;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 清除bitmap里的某种颜色
	 * @param bitmap
	 * @param color
	 * @return
	 */
	public Bitmap eraseColor(Bitmap bitmap ,int color){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Works on a mutable ARGB_8888 copy, so the bitmap passed in is not modified.
		Bitmap whiteTransformBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		whiteTransformBit.setHasAlpha(true);
		int[] allPixels = new int[ width * height];        
		// Pixels are read from the original, compared exactly and written into the copy. A pixel
		// matches only if all four ARGB bytes equal color, so 0xffffffff matches opaque white but
		// not 0xfffefefe.
		bitmap.getPixels(allPixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < allPixels.length; i++) {
			int pixel = allPixels[i];
			if(pixel==color){
				allPixels[i] = Color.TRANSPARENT;
			}
			
		}
		whiteTransformBit.setPixels(allPixels, 0, width, 0, 0, width, height);
		return whiteTransformBit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.polyv_gridview_emo_item, null);
		}
		// The holder keeps its cache in the root view's tag, while the face name goes in the
		// ImageView's tag, so the two tags never clash.
		ImageView iv_emo = PolyvViewHolder.get(convertView, R.id.iv_emo);
		// 用tag标记ImageView的状态，保证imageView中的图片不会闪的现象
		if (iv_emo.getTag() == null || !iv_emo.getTag().equals(lists.get(position))) {
			int faceId = PolyvFaceManager.getInstance().getFaceId(lists.get(position));
			Drawable drawable = context.getResources().getDrawable(faceId);
			if(drawable instanceof BitmapDrawable){
				 BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
				 Bitmap bitmap = bmpDraw.getBitmap();
				 // Each erase pass returns a new full-size copy, so a bitmap face allocates up to
				 // three bitmaps each time it is loaded.
				 bitmap = eraseColor(bitmap,0xffffffff);
				 // Color.rgb(230, 230, 230) is opaque 0xffe6e6e6, so grey pixels with any
				 // transparency are kept.
				 bitmap = eraseColor(bitmap,Color.rgb(230, 230, 230));
				 // Faces polyv_33 and polyv_71 keep their black pixels; every other face also
				 // loses opaque black 0xff000000.
				 if(faceId == R.drawable.polyv_33 || faceId==R.drawable.polyv_71){
					 ///部分表情图片是黑色半透明，背景时深灰色的
				 }else{
					 bitmap = eraseColor(bitmap,0xff000000);
				 }
				
				 iv_emo.setImageBitmap(bitmap);
			}else{
				// Non-bitmap drawables are shown as they are, with no colour removed.
				iv_emo.setImageDrawable(drawable);
			}
			// The tag is set after the image, so a later bind of the same face to this cell skips
			// all the work above.
			iv_emo.setTag(lists.get(position));
		}

		return convertView;
	}

}
