package com.veldevia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.veldevia.app.R;

/**
 * RecyclerView whose measured height is capped by a pixel maximum.
 */
public class RecyclerViewWithMaxHeight extends RecyclerView {
	/**
	 * 最大高度,默认没有，如果要设置请调用setMaxHeight(int maxHeight)函数
	 */
	private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;
	
	/**
	 * 没有最大高度的值，默认-1
	 */
	public static int WITHOUT_MAX_HEIGHT_VALUE = -1;
	
	public RecyclerViewWithMaxHeight(Context context) {
		super(context);
	}
	
	public RecyclerViewWithMaxHeight(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		// The first attribute of the styleable is read as a pixel size; without it there is no
		// maximum. The TypedArray is recycled even if reading fails.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RecyclerViewWithMaxHeight);
		
		try {
			int maxHeight = a.getDimensionPixelSize(0, WITHOUT_MAX_HEIGHT_VALUE);
			
			setMaxHeight(maxHeight);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//修改heightMeasureSpec参数，给其使用MeasureSpec.AT_MOST模式
		try {
            // Every height spec is rewritten to AT_MOST at min(given size, maxHeight). For
            // example, a 900px spec with maxHeight 600 becomes AT_MOST 600.
            int height = MeasureSpec.getSize(heightMeasureSpec);
			if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE && height > maxHeight) {
				//如果测量高度大于指定的最大高度，那么使用指定的最大高度
				height = maxHeight;
			}

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,  MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // This runs in finally, so the view is always measured, with the original spec if the
            // rewrite threw.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}

	/**
	 * 设置最大高度为你指定的值，不设置情况下默认WITHOUT_MAX_HEIGHT_VALUE
	 * @param maxHeight 采用Pixel，请勿采用dp或sp，不然单位不对
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
}
