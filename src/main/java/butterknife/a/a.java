/*
 * Click listener that calls a(View) only if more than 500 ms have passed since the last accepted
 * click; the timestamp is static, so every instance shares it.
 */
package butterknife.a;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class a implements View.OnClickListener {

	static long a_4 = 0L;

	public abstract void a(View v);

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		long currentTime = System.currentTimeMillis();
		// 500 毫秒内的重复点击被忽略
		if (currentTime - a_4 > 500) {
			a_4 = currentTime;
			a(v);
		}
	}
}
