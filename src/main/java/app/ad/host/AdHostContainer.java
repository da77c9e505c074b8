/*
 * Contract a host screen implements so ads can be inserted into it.
 */
package app.ad.host;

import android.app.Activity;
import android.view.View;

/**
 * Description: <ad容器><br>
 */
public interface AdHostContainer{

	 void addADView(View view, String position);
	 Activity getActivity();

}
