/*
 * Shows a full-screen consent dialog with the app icon, the text of the asset
 * brasaria_protocol.txt rendered as HTML, and confirm and cancel buttons wired to the caller's
 * listeners. Back, menu and search keys are consumed and outside touches ignored, so the decision
 * comes only through the buttons.
 */
package brasaria.android.channels.m4c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import brasaria.android.pay.Brasaria_GetResId;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Protocol extends Dialog{
	
	private Context mContext;
	private View.OnClickListener mConfirm;
	private Button confirm;
	private View.OnClickListener mCancel;
	private Button cancel;
	
	public Brasaria_Protocol(Context context, View.OnClickListener Confirm, View.OnClickListener Cancel) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		this.mConfirm = Confirm;
		this.mCancel = Cancel;
		setCanceledOnTouchOutside(false);
	}
	
	public Brasaria_Protocol(Context context,int theme) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Brasaria_GetResId.GetId(mContext, "brasaria_protocol", "layout"));
		// Stretches the window to the full screen width and height instead of the dialog style's
		// size.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		ImageView img = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_title_img", "id"));
		img.setBackgroundResource(mContext.getApplicationInfo().icon);
		
		TextView t = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_msg", "id"));
		// Html.fromHtml turns the markup into styled text. Because getProtocol joins lines with no
		// separator, line breaks show only if the file writes them as HTML tags such as <br>.
		t.setText(Html.fromHtml(getProtocol()));
		
		confirm = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_confirm_btn", "id"));
		confirm.setOnClickListener(mConfirm);
		
		cancel = findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_cancel_btn", "id"));
		cancel.setOnClickListener(mCancel);
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("info", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	private String getProtocol() {
        // Reads the asset line by line and concatenates the lines with no separator, so the lines
        // "ab" and "cd" give "abcd".
        String protocolText = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open("brasaria_protocol.txt"));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null) {
                protocolText += line;
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, yields an empty string, so the dialog shows no
            // text instead of failing.
            e.printStackTrace();
            return "";
        } finally {
            // The finally block closes the reader on both the success and the failure path, and it
            // still runs after the early return above.
            try {
                if (bufReader != null)
                    bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return protocolText;
    }
	
}
