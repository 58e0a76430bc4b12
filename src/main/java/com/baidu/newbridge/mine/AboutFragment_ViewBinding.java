/*
 * Wires AboutFragment to its inflated layout. The constructor looks up each view by id and stores
 * it in the fragment's field. For each clickable view it also installs a DebouncingOnClickListener
 * that calls the matching fragment method. Those views are kept here so unbind can remove their
 * listeners; unbind then clears every fragment field and may be called only once.
 */
package com.baidu.newbridge.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private AboutFragment target;

  /**
   * Each stored view is one that received a click listener; the title bar and title text get none
   * and are not kept.
   */
  private View viewTextVersion;

  private View viewUserAgreement;

  private View viewPrivateAgreement;

  private View viewPermissionAgreement;

  private View viewShareInfoAgreement;

  private View viewNumber400Agreement;

  private View viewLogoImg;

  /**
   * Each lookup uses Butter Knife's required variants, which throw IllegalStateException naming
   * the field if the id is absent or the view has the wrong type, so a layout missing any of these
   * ids fails at bind time.
   */
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BGATitleBar.class);
    target.affTitle = Utils.findRequiredViewAsType(source, R.id.aff_title, "field 'affTitle'", TextView.class);
    // The version text is found once and used both for the field and for the click handler that
    // counts taps toward the log upload.
    view = Utils.findRequiredView(source, R.id.text_version, "field 'textVersion' and method 'onTextVersionClick'");
    target.textVersion = Utils.castView(view, R.id.text_version, "field 'textVersion'", TextView.class);
    viewTextVersion = view;
    // DebouncingOnClickListener drops a click that arrives while the previous click's re-enable is
    // still pending, so very fast repeated taps on the version text may count only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTextVersionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreementLayout, "field 'userAgreementLayout' and method 'onClickUserAgreement'");
    target.userAgreementLayout = Utils.castView(view, R.id.userAgreementLayout, "field 'userAgreementLayout'", RelativeLayout.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.privateAgreementLayout, "field 'privateAgreementLayout' and method 'onClickPrivateAgreement'");
    target.privateAgreementLayout = Utils.castView(view, R.id.privateAgreementLayout, "field 'privateAgreementLayout'", RelativeLayout.class);
    viewPrivateAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPrivateAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.permissionAgreementLayout, "field 'permissionAgreementLayout' and method 'onClickPermissionAgreement'");
    target.permissionAgreementLayout = Utils.castView(view, R.id.permissionAgreementLayout, "field 'permissionAgreementLayout'", RelativeLayout.class);
    viewPermissionAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPermissionAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInfoAgreementLayout, "field 'shareInfoAgreementLayout' and method 'onClickShareInfoAgreement'");
    target.shareInfoAgreementLayout = Utils.castView(view, R.id.shareInfoAgreementLayout, "field 'shareInfoAgreementLayout'", RelativeLayout.class);
    viewShareInfoAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareInfoAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.number400AgreementLayout, "field 'number400AgreementLayout' and method 'onClickNumber400Agreement'");
    target.number400AgreementLayout = Utils.castView(view, R.id.number400AgreementLayout, "field 'number400AgreementLayout'", RelativeLayout.class);
    viewNumber400Agreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNumber400Agreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoImgIV, "field 'logoImgIV' and method 'onLogoImageClick'");
    target.logoImgIV = Utils.castView(view, R.id.logoImgIV, "field 'logoImgIV'", ImageView.class);
    viewLogoImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogoImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second call fail fast instead
    // of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.affTitle = null;
    target.textVersion = null;
    target.userAgreementLayout = null;
    target.privateAgreementLayout = null;
    target.permissionAgreementLayout = null;
    target.shareInfoAgreementLayout = null;
    target.number400AgreementLayout = null;
    target.logoImgIV = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    viewTextVersion.setOnClickListener(null);
    viewTextVersion = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivateAgreement.setOnClickListener(null);
    viewPrivateAgreement = null;
    viewPermissionAgreement.setOnClickListener(null);
    viewPermissionAgreement = null;
    viewShareInfoAgreement.setOnClickListener(null);
    viewShareInfoAgreement = null;
    viewNumber400Agreement.setOnClickListener(null);
    viewNumber400Agreement = null;
    viewLogoImg.setOnClickListener(null);
    viewLogoImg = null;
  }
}
