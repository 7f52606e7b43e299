package jp.fenvoBex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class CommonImageButton extends ImageButton implements View.OnTouchListener {
	int upImg, downImg;

	public int componentId;

	public CommonImageButton(Context context) {
		super(context);
	}

	public CommonImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setComponentId(int id) {
		componentId = id;
	}

	public void SetBtnImage(int upImg, int downImg) {
		this.upImg = upImg;
		this.downImg = downImg;
		setBackgroundResource(upImg);
		this.setOnTouchListener(this);
		this.setScaleType(ImageView.ScaleType.FIT_XY);
		this.setSoundEffectsEnabled(false);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();

		int x = (int) event.getX();

		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundResource(downImg);
			break;

		case MotionEvent.ACTION_UP:
			v.setBackgroundResource(upImg);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			v.setBackgroundResource(upImg);
			break;

		case MotionEvent.ACTION_MOVE:
			if (x < 0 || y < 0 || v.getWidth() < x || this.getHeight() < y)
				v.setBackgroundResource(upImg);
			break;

		default:
			v.setBackgroundResource(upImg);
		}

		return false;

	}

}
