package jp.fenvoBex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CommonButton extends LinearLayout {

	public interface CommonButtonListener {
		public void onCommonButtonClick(CommonButton view);
	}

	int bgcolor = 0xFF298A08;
	int downbgcolor = 0xFFDBDEE2;

	private CommonButtonListener listener;

	private Context context;
	private ImageView iconImg;

	public CommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		init();
	}

	public CommonButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void setCallBack(CommonButtonListener listener) {
		this.listener = listener;
	}

	public void init() {

		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(bgcolor);

		iconImg = new ImageView(context);
		this.addView(iconImg);
	}

	public void setIconResource(int iconRes) {
		iconImg.setBackgroundResource(iconRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();

		int x = (int) event.getX();
		int y = (int) event.getY();

		boolean isReturn = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(downbgcolor);
			isReturn = true;
			break;
		case MotionEvent.ACTION_UP:
			if (x > 0 && y > 0 && this.getWidth() > x && this.getHeight() > y) {
				listener.onCommonButtonClick(this);
			}
			setBackgroundColor(bgcolor);
			isReturn = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (x < 0 || y < 0 || this.getWidth() < x || this.getHeight() < y)
				setBackgroundColor(bgcolor);
			isReturn = true;
			break;
		default:
			setBackgroundColor(bgcolor);
			return false;
		}
		return isReturn;
	}
}
