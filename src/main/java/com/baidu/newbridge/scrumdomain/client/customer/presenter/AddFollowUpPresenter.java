/*
 * Drives the add and edit follow-up record screen: it loads follow-up sub-types into selectable
 * categories, tracks which one is selected, and submits the content, remark, category key and
 * image URL through the data source. Saving and updating share one shape: when an image path is
 * given it is uploaded first and the returned URL is stored in imageUrl before the submit step
 * runs; otherwise the current imageUrl is sent as is. In each submit path, submitType picks
 * between two data-source calls. On success a UI event is broadcast, the view is closed and a
 * toast is shown.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.text.TextUtils;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddEditFollowRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowSubTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class AddFollowUpPresenter implements AddEditFollowRecordContract.Presenter {
    private AddEditFollowRecordContract.View view;
    private CustomerDetailSource dataSource;
    private int submitType;
    private long customerId;
    private long customer2cId;
    /**
     * Category key sent on submit while selectedCategory is null; loadSubTypes also uses it to
     * override the default-flagged category when it is not the sentinel value.
     */
    private int defaultKey;
    /**
     * When true, start() skips the sub-type request, so categories stays null until loadSubTypes
     * is called directly.
     */
    private boolean subTypesLoaded;
    private List<FormCategoryModel> categories;
    /**
     * Stays null until a default sub-type arrives or the user picks one; while it is null, every
     * submit sends defaultKey instead.
     */
    private FormCategoryModel selectedCategory;
    /**
     * URL sent with every submit. It starts as the constructor value, is replaced by a fresh
     * upload result, and is cleared by loadCategories.
     */
    private String imageUrl;
    private String pageType;

    public AddFollowUpPresenter(AddEditFollowRecordContract.View view, CustomerDetailSource dataSource, int submitType, long customerId, long customer2cId, String imageUrl, boolean subTypesLoaded, int defaultKey) {
        this.view = view;
        this.dataSource = dataSource;
        this.submitType = submitType;
        this.customerId = customerId;
        this.customer2cId = customer2cId;
        this.imageUrl = imageUrl;
        this.subTypesLoaded = subTypesLoaded;
        this.defaultKey = defaultKey;
    }

    @Override
    public void start() {
        if (!subTypesLoaded) {
            loadSubTypes();
        }
    }

    @Override
    public void saveRecord(final String content, final String remark, String img) {
        // No new image, so submit immediately with whatever imageUrl already holds, for example
        // the URL passed to the constructor.
        if (TextUtils.isEmpty(img)) {
            submitFollowUp(content, remark);
        } else {
            view.showDialog(false);
            dataSource.uploadImage(img, new CustomerDetailSource.ImgUploadLoadCallback() {
                @Override
                public void onDataFinish(String data) {
                    view.dismissDialog();
                    // Only a non-empty returned URL replaces imageUrl and leads to a submit;
                    // otherwise the dialog is closed and no record is sent.
                    if (!TextUtils.isEmpty(data)) {
                        imageUrl = data;
                        submitFollowUp(content, remark);
                    } else {
                        view.showToast(data);
                    }
                }

                @Override
                public void onDataNotAvailable(String error) {
                    // Upload failure only closes the dialog; nothing is submitted and no message
                    // is shown.
                    view.dismissDialog();
                }
            });
        }
    }

    @Override
    public void updateRecord(final String content, final String remark, String img) {
        // Same upload-then-submit flow as saveRecord, but it ends in submitFollowUp2C, which
        // updates by customer2cId rather than adding by customerId.
        if (TextUtils.isEmpty(img)) {
            submitFollowUp2C(content, remark);
        } else {
            view.showDialog(false);
            dataSource.uploadImage(img, new CustomerDetailSource.ImgUploadLoadCallback() {
                @Override
                public void onDataFinish(String data) {
                    view.dismissDialog();
                    if (!TextUtils.isEmpty(data)) {
                        imageUrl = data;
                        submitFollowUp2C(content, remark);
                    } else {
                        view.showToast(data);
                    }
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.dismissDialog();
                }
            });
        }
    }

    @Override
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void loadCategories() {
        // Only resets the image URL, so a later submit without a new upload sends an empty URL.
        imageUrl = "";
    }

    private void submitFollowUp(String content, String remark) {
        // submitType 0 goes to addFollowRecord and any other value goes to addCustomerRecord; both
        // send the selected category's key cast to int, or defaultKey when nothing is selected.
        if (submitType == 0) {
            view.showDialog(false);
            dataSource.addFollowRecord(customerId, content, selectedCategory == null ? defaultKey : (int) selectedCategory.getKey(), remark, imageUrl, new CustomerDetailSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String data) {
                    view.dismissDialog();
                    // Broadcasts a fixed notification code through the UIEvent singleton before
                    // closing the view; every success path in this class uses the same code.
                    UIEvent.getInstance().notifications(-1442840575);
                    view.finishView();
                    view.showToast(ResourcesManager.getString("opertion_success_toast"));
                }

                @Override
                public void onDataNotAvailable(String error) {
                    // On failure the dialog is closed but finishView is not called, so the screen
                    // stays open.
                    view.dismissDialog();
                }
            });
        } else {
            view.showDialog(false);
            dataSource.addCustomerRecord(customerId, content, selectedCategory == null ? defaultKey : (int) selectedCategory.getKey(), remark, imageUrl, new CustomerDetailSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String data) {
                    view.dismissDialog();
                    UIEvent.getInstance().notifications(-1442840575);
                    view.finishView();
                    view.showToast(ResourcesManager.getString("opertion_success_toast"));
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.dismissDialog();
                }
            });
        }
    }

    private void submitFollowUp2C(String content, String remark) {
        // Mirrors submitFollowUp but targets customer2cId through updateFollowRecord or
        // updateCustomerRecord; on success it also calls showLoading before finishing the view.
        if (submitType == 0) {
            view.showDialog(false);
            dataSource.updateFollowRecord(customer2cId, content, selectedCategory == null ? defaultKey : (int) selectedCategory.getKey(), remark, imageUrl, new CustomerDetailSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String data) {
                    view.dismissDialog();
                    UIEvent.getInstance().notifications(-1442840575);
                    view.showLoading();
                    view.finishView();
                    view.showToast(ResourcesManager.getString("opertion_success_toast"));
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.dismissDialog();
                }
            });
        } else {
            view.showDialog(false);
            dataSource.updateCustomerRecord(customer2cId, content, selectedCategory == null ? defaultKey : (int) selectedCategory.getKey(), remark, imageUrl, new CustomerDetailSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String data) {
                    view.dismissDialog();
                    UIEvent.getInstance().notifications(-1442840575);
                    view.showLoading();
                    view.finishView();
                    view.showToast(ResourcesManager.getString("opertion_success_toast"));
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.dismissDialog();
                }
            });
        }
    }

    /**
     * Fetches sub-types and converts each one into a FormCategoryModel, mapping text to value and
     * the default title to remark. Selection is decided in two passes. First, the last item
     * flagged default wins. Then any defaultKey other than -999 overrides it: for example,
     * defaultKey 3 selects the category whose key is 3 and clears every other default flag. If no
     * key matches, every flag is cleared but selectedCategory keeps the earlier pick.
     */
    public void loadSubTypes() {
        view.showDialog(false);
        dataSource.loadFollowUpSubTypes(new CustomerDetailSource.FollowUpSubTypeLoadCallback() {
            @Override
            public void onDataFinish(List<FollowSubTypeModel> data) {
                view.dismissDialog();
                // A new list replaces any earlier one, so repeated loads do not accumulate
                // entries.
                categories = new ArrayList<>();
                FormCategoryModel category;
                for (FollowSubTypeModel followSubTypeModel : data) {
                    category = new FormCategoryModel();
                    category.setKey(followSubTypeModel.getSubType());
                    category.setDefault(followSubTypeModel.isDefault());
                    category.setValue(followSubTypeModel.getText());
                    category.setRemark(followSubTypeModel.getDefaultTitle());
                    if (followSubTypeModel.isDefault()) selectedCategory = category;
                    categories.add(category);
                }
                // -999 means no preselected sub-type was passed in
                if (defaultKey != -999) {
                    for (FormCategoryModel categoryModel : categories) {
                        if (defaultKey == (int) categoryModel.getKey()) {
                            categoryModel.setDefault(true);
                            selectedCategory = categoryModel;
                        } else {
                            categoryModel.setDefault(false);
                        }
                    }
                }
                // showError is used here to display the selected category's text, or an empty
                // string when none is selected.
                if (selectedCategory != null) view.showError(selectedCategory.getValue());
                else view.showError("");
            }

            @Override
            public void onDataNotAvailable(String error) {
                view.dismissDialog();
                // Failure shows a fixed toast; categories keeps its previous value, which is null
                // if it was never loaded.
                view.showToast("跟进子类型获取失败");
            }
        });
    }

    @Override
    public List<FormCategoryModel> getCategories() {
        return categories;
    }

    /**
     * Makes the given non-null category current and shows its text, then rewrites the default
     * flags so that only entries with the chosen key are flagged. categories must already be
     * loaded, because the loop reads it directly.
     */
    @Override
    public void selectCategory(FormCategoryModel category) {
        selectedCategory = category;
        view.showError(category.getValue());
        for (FormCategoryModel categoryModel : categories) {
            if (categoryModel.getKey() == category.getKey()) {
                categoryModel.setDefault(true);
            } else {
                categoryModel.setDefault(false);
            }
        }
    }

    @Override
    public String getPageType() {
        return pageType;
    }
}
