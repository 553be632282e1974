// Stand-in for the Weex SDK's WXComponent (not served): the root component; none is built by the stand-in renderer.
package org.apache.weex.ui.component;

import android.content.Intent;

public class WXComponent {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityCreate() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
