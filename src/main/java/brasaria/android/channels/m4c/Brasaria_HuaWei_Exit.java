/*
 * Shows an exit confirmation dialog whose confirm and cancel buttons run the two click listeners
 * passed to the first constructor. Outside touches and the back, menu and search keys are
 * consumed, so leaving the dialog depends on what those listeners do.
 */
package brasaria.android.channels.m4c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import brasaria.android.pay.Brasaria_GetResId;
import brasaria.tools.android.logs.Logs;

public class Brasaria_HuaWei_Exit extends Dialog{
	
	private Context mContext;
	private View.OnClickListener mConfirm;
	private Button confirm;
	private View.OnClickListener mCancel;
	private Button cancel;
	
	public Brasaria_HuaWei_Exit(Context context, View.OnClickListener Confirm, View.OnClickListener Cancel) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		this.mConfirm = Confirm;
		this.mCancel = Cancel;
		setCanceledOnTouchOutside(false);
	}
	
	public Brasaria_HuaWei_Exit(Context context,int theme) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Brasaria_GetResId.GetId(mContext, "brasaria_exit", "layout"));
		
		confirm = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_exit_confirm_btn", "id"));
		// Listeners are attached as given; with the two-argument constructor they are null, and
		// the buttons then run no action.
		confirm.setOnClickListener(mConfirm);
		
		cancel = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_exit_cancel_btn", "id"));
		cancel.setOnClickListener(mCancel);
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("info", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		// Unlike the payment dialog, returning true for back keeps this dialog open, so the user
		// must choose a button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
