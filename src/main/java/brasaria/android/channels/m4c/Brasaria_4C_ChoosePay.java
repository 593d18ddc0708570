/*
 * Shows a payment-method choice dialog with SMS, other-channel and WeChat rows, plus the name and
 * price of the product. The three boolean flags hide the rows that are not offered, and the
 * "other" label can be replaced from manifest meta-data. Each row button calls the matching
 * OnTipClickListener method and then dismisses. The close icon and the back key dismiss first and
 * then call onKeyBack.
 */
package brasaria.android.channels.m4c;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

public class Brasaria_4C_ChoosePay extends Dialog {
	
	private Context mContext;
	private OnTipClickListener mOnTipClickListener;
	
	private String mOtherName;
	
	private boolean useSMS;
	private boolean useOther;
	private boolean useWechat;
	
	private String mProductName;
	private String mProductPrice;
	
	public Brasaria_4C_ChoosePay(Context context,boolean usesms, boolean useother, boolean usewechat, String productname, String productprice, OnTipClickListener ClickListener) {
		// Resources are looked up by name through Brasaria_GetResId, so the style, layout and view
		// IDs must exist under these names in the host app.
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		this.useSMS = usesms;
		this.useOther = useother;
		this.useWechat = usewechat;
		this.mProductName = productname;
		this.mProductPrice = productprice;
		this.mOnTipClickListener = ClickListener;
		
        // Touches outside do not close it; only the buttons and the back key do.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// The "other" button label comes from "channelName" meta-data. If that key or all
			// meta-data is missing, mOtherName stays null and the layout's text is kept.
			if (appInfo.metaData != null)
				mOtherName = appInfo.metaData.getString("channelName");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        Logs.i("msg", "mOtherName == " + mOtherName);
        
        setContentView(Brasaria_GetResId.GetId(mContext, "brasaria_4c_choosepay", "layout"));

		ImageView img = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_title_img", "id"));
		// Uses the host application's launcher icon as the title image.
		img.setBackgroundResource(mContext.getApplicationInfo().icon);
		
		LinearLayout sms = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_sms", "id"));
		ImageView image_sms = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_sms_btn", "id"));
		// The listener runs before dismiss, so it is called while the dialog is still showing.
		image_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnTipClickListener.onClickSMS();
				dismiss();
			}
		});
		// A hidden row keeps its click listener but cannot be tapped while GONE.
		if(!useSMS) {
			sms.setVisibility(View.GONE);
		}
		
		LinearLayout other = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_other", "id"));
		ImageView image_other = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_other_btn", "id"));
		image_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnTipClickListener.onClickOther();
				dismiss();
			}
		});
		TextView text_other = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_other_btn_text", "id"));
		if(!Brasaria_Statics.IsNull(mOtherName)) {
			text_other.setText(mOtherName);
		}
		if(!useOther) {
			other.setVisibility(View.GONE);
		}
		
		LinearLayout weixin = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_weixin", "id"));
		ImageView image_wechat = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_weixin_btn", "id"));
		image_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnTipClickListener.onClickWechat();
				dismiss();
			}
		});
		if(!useWechat) {
			weixin.setVisibility(View.GONE);
		}
		
		TextView productname = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_product_name", "id"));
		// If Brasaria_Statics.IsNull reports no value, the layout's default text stays.
		if(!Brasaria_Statics.IsNull(mProductName)) {
			productname.setText(mProductName);
		}
		
		TextView productprice = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_product_price", "id"));
		if(!Brasaria_Statics.IsNull(mProductPrice)) {
			productprice.setText(mProductPrice);
		}
		
		ImageView close = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_title_close", "id"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here dismiss comes before onKeyBack, the reverse of the row buttons, matching
				// the back-key path below.
				dismiss();
				mOnTipClickListener.onKeyBack();
			}
		});
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("info", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		// Back dismisses and reports onKeyBack, returning true so the default handling does not
		// also run. Menu and search are swallowed, and all other keys go to the normal handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismiss();
			mOnTipClickListener.onKeyBack();
			return true;
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
    
    /**
     * The dialog calls these without a null check, so a listener must be supplied to the
     * constructor.
     */
    public interface OnTipClickListener {
    	void onClickSMS();
    	void onClickOther();
    	void onClickWechat();
    	void onKeyBack();
    }
	
}
