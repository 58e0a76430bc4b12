/*
 * Hosts one login fragment at a time in a container view, building each fragment through a
 * provider factory that a subclass supplies. onCreate either re-links the fragment that the
 * fragment manager restored after recreation or starts with the SMS UI. switchUi detaches the
 * current fragment and adds a newly created one. The activity serves as each fragment's
 * ILoginListener. Subclasses supply the version string, the factory, the API environment and
 * optional fragment arguments.
 */
package com.baidu.crm.lib.account.sample;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.crm.lib.account.R;
import com.baidu.crm.lib.account.common.Constants;
import com.baidu.crm.lib.account.http.APIEnv;

public abstract class MixLoginActivity extends FragmentActivity implements ILoginListener {
    protected BaseLoginFragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Nz);
        // After recreation the fragment manager already holds the fragment, so re-linking its
        // listener avoids adding a second one below.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.Nv);
            if (restored instanceof BaseLoginFragment) {
                currentFragment = (BaseLoginFragment) restored;
                currentFragment.setLoginListener(this);
            }
        }
        // A fresh start shows the SMS UI. Later switches go through switchUi.
        if (currentFragment == null) {
            switchUi(Constants.UIType.SMS);
        }
    }

    @Override
    public String getChannel() {
        return getAppVersion();
    }

    @Override
    public APIEnv getApiEnv() {
        return createApiEnv();
    }

    @Override
    public void switchUi(Constants.UIType type) {
        LoginProvider provider = getProviderFactory().createProvider(type);
        // A null provider leaves the current fragment shown and unchanged.
        if (provider == null) {
            return;
        }
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(currentFragment).commit();
        }
        currentFragment = provider.createFragment();
        currentFragment.setLoginListener(this);
        Bundle bundle = currentFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Runs before setArguments, so subclass entries end up in the bundle the fragment
        // receives; arguments that are already present are kept and extended.
        onPrepareFragment(currentFragment, bundle);
        currentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.Nv, currentFragment).commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract String getAppVersion();

    protected abstract ILoginProviderFactory getProviderFactory();

    protected abstract APIEnv createApiEnv();

    protected void onPrepareFragment(BaseLoginFragment fragment, Bundle bundle) {
    }
}
