package brasaria.android.channels.m4c;

import android.view.View;

/**
 * The answer to the payment agreement; as the agreement's confirm button it reports true.
 */
public abstract class Brasaria_Protocol_Listener implements View.OnClickListener {

	public abstract void Brasaria_ProtocolListener(boolean status);

	@Override
	public void onClick(View v) {
		Brasaria_ProtocolListener(true);
	}
}
