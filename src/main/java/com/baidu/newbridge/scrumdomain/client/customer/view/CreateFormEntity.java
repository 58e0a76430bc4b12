/*
 * Declares an empty type whose Form annotation names ReferLayoutProvider as the provider of its
 * form layout.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.baidu.topsaler.customui.autoform.annotations.Form;

@Form(layoutProvider = ReferLayoutProvider.class)
public class CreateFormEntity {
}
