package com.norsalia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.example.flashon.R;

/**
 * Draws the compass image rotated by the last angle passed to setDirection.
 */
public class ImageCompass extends ImageView {

	int myddirection=0;
	Paint mydPaint=new Paint();
	public ImageCompass(Context context) {
		super(context);
		
		mydPaint.setColor(Color.WHITE);
		mydPaint.setStrokeWidth(2);
		mydPaint.setStyle(Paint.Style.STROKE);
		this.setImageResource(R.drawable.compassnavigator);
	}
	@Override
	public void onDraw(Canvas c) 
	{
		
		int hy=getHeight();
		int hx=getWidth();
		// Rotate about the centre before the image is drawn; 90 on a 200x200 view pivots at
		// (100,100).
		c.rotate(myddirection, hx/2, hy/2);
		super.onDraw(c);
	}
	public void setDirection(int direct)
	{
		
		myddirection=direct;
		invalidate();
		
		
	}

}
