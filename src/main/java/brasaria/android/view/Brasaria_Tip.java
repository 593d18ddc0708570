/*
 * A dialog built from the host app's resources, looked up by name: a no-title style, the
 * brasaria_tip layout, and its message, button-row and button views. The six-argument constructor
 * shows confirm and cancel buttons with optional custom labels and a listener. The three-argument
 * one hides the button row and leaves cancelable at the Dialog default. Views are bound only in
 * onCreate, from the fields the constructor set.
 */
package brasaria.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasaria.android.pay.Brasaria_GetResId;

/**
 * A message with a confirm and a cancel button, or a message alone. Each button dismisses the
 * dialog, then runs its handler.
 */
public class Brasaria_Tip extends Dialog {

	private Context mContext;
	private String mMsg;
	private String mConfirmText;
	private String mCancelText;
	/**
	 * Lets onCreate choose between the two-button form and the message-only form.
	 */
	private boolean mHasButtons;
	private OnTipClickListener mOnTipClickListener;

	public Brasaria_Tip(Context context, boolean cancelable, String confirmText,
			String cancelText, String msg, OnTipClickListener ClickListener) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		this.mMsg = msg;
		this.mConfirmText = confirmText;
		this.mCancelText = cancelText;
		this.mHasButtons = true;
		this.mOnTipClickListener = ClickListener;
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}

	/** The message alone, with no buttons. The type is not used. */
	public Brasaria_Tip(Context context, String msg, int type) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		this.mMsg = msg;
		this.mHasButtons = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Brasaria_GetResId.GetId(mContext, "brasaria_tip", "layout"));

		TextView msg = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_msg", "id"));
		msg.setText(mMsg);

		View btns = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_btns", "id"));
		// The message-only form returns before the buttons are looked up, so they never get
		// listeners.
		if (!mHasButtons) {
			btns.setVisibility(View.GONE);
			return;
		}

		Button confirm = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_confirm_btn", "id"));
		if (null != mConfirmText) {
			confirm.setText(mConfirmText);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the handler runs, and with a null listener either
				// button still just closes it.
				dismiss();
				if (null != mOnTipClickListener) {
					mOnTipClickListener.onClickConfirm();
				}
			}
		});

		Button cancel = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_cancel_btn", "id"));
		if (null != mCancelText) {
			cancel.setText(mCancelText);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != mOnTipClickListener) {
					mOnTipClickListener.onClickCancel();
				}
			}
		});
	}

	public interface OnTipClickListener {
		void onClickConfirm();
		void onClickCancel();
	}

}
