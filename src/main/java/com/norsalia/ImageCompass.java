/*
 * Shows the compass needle drawable and turns it by a stored angle. setDirection saves the angle
 * in degrees and invalidates the view, and each redraw rotates the canvas about the view's center
 * before the image is drawn.
 */
package com.norsalia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.example.flashon.R;

public class ImageCompass extends ImageView {

	int direction=0;
	Paint paint=new Paint();
	public ImageCompass(Context context) {
		super(context);
		
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		this.setImageResource(R.drawable.compassnavigator);
	}
	@Override
	public void onDraw(Canvas c) 
	{
		
		c.rotate(direction, getWidth()/2, getHeight()/2);
		super.onDraw(c);
	}
	public void setDirection(int direct)
	{
		
		direction=direct;
		invalidate();
		
		
	}

}
