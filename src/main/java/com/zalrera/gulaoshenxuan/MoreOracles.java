/*
 * Displays the more_oracles layout and nothing else; it holds no state or logic.
 */
package com.zalrera.gulaoshenxuan;

import android.app.Activity;
import android.os.Bundle;

//mostrar mais oráculos
public class MoreOracles extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_oracles);

	}

}
