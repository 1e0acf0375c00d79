/*
 * A compound number picker made of a minus button, an editable field and a plus button, inflated
 * from a layout and added to this LinearLayout. The value is kept in num and shown with at most
 * two decimals, rounded up, through DataUtils.formatPrice. The buttons step the value by one: plus
 * works while the value is below 999, and minus only while the result stays above 0. Typed values
 * strictly between 0 and 1000 are taken over. Every change is passed to the optional
 * OnNumChangeListener together with its kind, and after each button press the field is focused
 * with its text selected.
 */
package com.zalrilio.smartmenu.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class AddAndSubView extends LinearLayout{
	
	/**
	 * These are passed as numAtom; typed edits also report 0, the same as TYPE_SUBTRACT.
	 */
	public static final int TYPE_ADD = 1;
	public static final int TYPE_SUBTRACT = 0;
	/** 按钮点击效果及监听 */
	private LinearLayout addButton, subButton;
	/** 中间输入框 */
	private EditText editNum;
	/** 改变监听器 */
	private OnNumChangeListener onNumChangeListener;
	/** 初始值 */
	private double num;
	/** 最大值 */
	private final int maxNum = 999;
	/** 是否是自动增减 */
	public boolean isAutoChangeNum = true;
	/** 上下文 */
	private Context context = this.getContext();

	/**
	 * this.context is not set here; the field initializer runs after super() and already holds
	 * getContext().
	 */
	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// A view built from a layout or without a value starts at 1.
		this.num=1;
		
		control();
	}
	
	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		num=1;
		control();
	}
	
	public AddAndSubView(Context context, int num) {
		super(context);
		this.context = context;
		this.num =num;
		control();
	}
	
	/** 控制层代码 */
	private void control() {
		// initView must run before setViewListener, because the buttons are only assigned while
		// inflating.
		this.setPadding(1, 1, 1, 1);
		this.initView();
		this.setViewListener();
	}
	
	/**
	 * 
	 * 方法说明： 初始化 UI
	 * 
	 */
	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_add_sub_view, null);
		addButton = (LinearLayout) view.findViewById(R.id.no_edit_add_bt);
		subButton = (LinearLayout) view.findViewById(R.id.no_edit_sub_bt);
		editNum = (EditText) view.findViewById(R.id.no_edit_product_a_num);
		this.addView(view);

		/** 输入框内容改变监听 */
		editNum.addTextChangedListener(mWatcher);
		editNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNumEdit();
			}
		});
		// Runs after the watcher is attached, but during construction no change listener is set
		// yet, so nothing is notified.
		setNum(num);
	}
	
	/**
	 * 方法说明：设置中间按钮的距离左右两个按钮的距离
	 */
	public void setMiddleDistance(int dis) {
		editNum.setPadding(dis,0,dis,0);
	}
	
	/**
	 * 
	 * 方法说明：设置数据显示
	 * 
	 */
	public void setNum(double value) {
		this.num = value;
		// Locale.US gives '.' as the decimal point, and RoundingMode.UP rounds away from zero, so
		// 2.341 is shown from "2.35".
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);  
		nf.setMaximumFractionDigits(2);  
		//设置如何进位 
		nf.setRoundingMode(RoundingMode.UP);
		String ss = nf.format(value);
		editNum.setText(DataUtils.formatPrice(ss));
	}

	/**
	 * 
	 * 方法说明：返回EditText控件
	 * 
	 */
	public EditText getEditNum() {
		return this.editNum;
	}

	/**
	 * 
	 * 方法说明：获取中间按钮选择的数量
	 * 
	 */
	public double getNum() {
		// Parses the current text rather than returning the num field, so it reflects typed input
		// even when the watcher ignored it.
		return DataUtils.parserDouble(editNum.getText().toString().trim());
	}

	/**
	 * 
	 * 方法说明：加减按钮监听事件
	 * 
	 */
	private class OnButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			//  从输入框获得当前值
			String value = editNum.getText().toString();

			// 若当前值为空则直接改写0,否则获取当前值
			if (TextUtils.isEmpty(value)) {
				// An empty field becomes 0, and neither button changes the value this time.
				num = 0;
				editNum.setText("0");
			} else {
				num = DataUtils.parserDouble(value);
				// 判断（小于999允许改变值,否则不改变）
				if (v.getId() == R.id.no_edit_add_bt) {
					// The limit is checked before the increment, so 998.5 still becomes 999.5.
					if (num < maxNum) {
						num++;
						// 判断是否是自动更行num
						if (isAutoChangeNum)
							setNum(num);
						else
							setNum(num - 1);

						// setNum also fires the text watcher first, so a listener receives a 0
						// event followed by this TYPE_ADD event.
						if (null != onNumChangeListener)
							onNumChangeListener.onNumChange(AddAndSubView.this,
									TYPE_ADD, getNum());
					}
				} else if (v.getId() == R.id.no_edit_sub_bt) {
					// Subtracting only happens when the result stays above zero: 1 does nothing,
					// while 1.5 becomes 0.5.
					if(num-1>0){
						NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);  
						nf.setMaximumFractionDigits(2);  
						//设置如何进位 
						nf.setRoundingMode(RoundingMode.UP); 
						// The new value is rounded up to two decimals, e.g. 2.333 minus 1 gives
						// 1.34.
						num = DataUtils.parserDouble(DataUtils.formatPrice(nf.format(num-1)));
						if (isAutoChangeNum)
							editNum.setText(DataUtils.formatPrice(String.valueOf(num)));
						else
							num++;

						// In auto mode the setText above has already fired the watcher, so this is
						// the second notification for the press.
						if (null != onNumChangeListener)
							onNumChangeListener.onNumChange(AddAndSubView.this,
									TYPE_SUBTRACT, getNum());
					}
				}
			}
			// Selecting all lets the next keystrokes replace the value outright.
			setNumEdit();
		}
	}

	/**
	 * 方法说明：输入内容改变事件监听
	 */
	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.onNumChangeListener = listener;
	}

	/**
	 * 
	 * 方法说明：将输入框设置成焦点状态
	 * 
	 */
	public void setNumEdit() {
		editNum.setFocusable(true);
		editNum.setFocusableInTouchMode(true);
		editNum.requestFocus();
		editNum.selectAll();
	}


	/**
	 * 
	 * 方法说明：设置整个组件的监听事件
	 * 
	 */
	private void setViewListener() {
		addButton.setOnClickListener(new OnButtonClickListener());
		subButton.setOnClickListener(new OnButtonClickListener());
	}

	/**
	 * 输入框内容改变监听类
	 */
	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			LogX.d("AddAndSubView", "beforeTextChanged");
		}

		@Override
		public void afterTextChanged(Editable s) {
			  try {
			   // Values of 0 or less and of 1000 or more are ignored, so num keeps its last
			   // accepted value while the text shows the new one.
			   double value = DataUtils.parserDouble(s.toString());
			   // 当结果在0~1000以内时更新数值
			   if (value > 0 && value < 1000) {
			    // This reads the field again rather than s; both hold the same text here.
			    num = DataUtils.parserDouble(editNum.getText().toString());
			    
			     if (null != onNumChangeListener)
							onNumChangeListener.onNumChange(AddAndSubView.this,
									0, getNum());
			   }
			  } catch (IndexOutOfBoundsException e) {
			   e.printStackTrace();
			  } catch (NumberFormatException e) {
			   e.printStackTrace();
			  }

		}
	};

	/**
	 * 
	 * 方法说明：设置加减按钮的背景
	 * 
	 */
	public void setAddBtnBackgroudResource(int id) {
		addButton.setBackgroundResource(id);
	}

	public void setSubBtnBackgroudResource(int id) {
		subButton.setBackgroundResource(id);
	}

	/**
	 * 
	 * 方法说明： 设置是否由自己来改变值
	 * 
	 */
	public void setAutoChangeNumber(boolean bool) {
		// When false, the buttons only report presses, and the owner must call setNum itself.
		this.isAutoChangeNum = bool;
	}

	/**
	 * 
	 * 方法说明：设置按钮背景颜色
	 * 
	 */
	public void setButtonBgColor(int addBtnColor, int subBtnColor) {
		addButton.setBackgroundColor(addBtnColor);
		subButton.setBackgroundColor(subBtnColor);
	}

	/**
	 * 
	 * 类名称：OnNumChangeListener 类描述：数量更改监听
	 * 
	 */
	public interface OnNumChangeListener {
		/**
		 * @param view
		 *            该控件的view对象
		 * @param numAtom
		 *            1为加, 0为减或输入
		 * @param num
		 *            变化后的值
		 */
		public void onNumChange(View view, int numAtom, double num);
	}

}
