/*
 * Presenter that runs outbound calls to a customer. It asks CustomerMainSource for a private
 * number, reads the returned model or failure, and turns the outcome into view actions: confirm
 * dialogs, dialing, a submitted both-end call, call reports and tracking. Each start* method shows
 * loading, builds a tracking string and a CustomerPrivateNumResultCallback, then calls a request*
 * method. Each request callback dismisses the dialog and passes the result to
 * handlePrivateNumModel or notifyPrivateNumFailure, which raise listener events back into that
 * callback. Before a private number is dialed, an alert check and a contacts-permission step may
 * run; retryCount and bindRetryCount are shared by every callback.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.app.PreferenceUtils;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.PrivateNumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.ContactPhoneNumManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerMainSource;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerBasePresenter implements CustomerBaseContract.Presenter {

	private CustomerMainSource customerSource;
	private User currentUser;
	/**
	 * Package-private so the permission callback classes in this package can call the view
	 * directly.
	 */
	CustomerBaseContract.View view;
	/**
	 * Counts failed call-record reports and stops at 5. It is reset by a successful report and
	 * whenever a real-number call goes ahead.
	 */
	private int retryCount = 0;
	/**
	 * The same kind of counter for reportCallResult failures, capped at 5 and reset on success.
	 */
	private int bindRetryCount = 0;
	/**
	 * Used for preferences, permission checks, contact writes and tracking events.
	 */
	private Context mContext;

	public CustomerBasePresenter(CustomerMainSource customerSource, CustomerBaseContract.View view, Context mContext) {
		this.customerSource = customerSource;
		currentUser = AccountUtil.getAccountInstance().getCurrentUser();
		this.view = view;
		this.mContext = mContext;
	}

	/**
	 * Both outcomes dismiss the dialog first, so the loading shown by a start* method is cleared
	 * even when the model is null and nothing else happens. A loaded model goes to
	 * handlePrivateNumResult, which receives requestSource as its recScene argument.
	 */
	public void requestPrivateNum(String custId, final String phone, final int type,
								  final int relaStatus, final int requestSource, final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNum(phone, custId, type, relaStatus, requestSource, new CustomerMainSource.PrivateNumCallback() {
			@Override
			public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
				view.dismissDialog();
				if (privateNumModel != null) {
					handlePrivateNumResult(phone, custId, type, relaStatus, requestSource, privateNumModel, listener);
				}
			}

			@Override
			public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
				view.dismissDialog();
				notifyPrivateNumFailure(phone, failObj, listener);
			}
		});
	}

	/**
	 * Same flow as requestPrivateNum, but the scene, private show type and invited-relation id go
	 * to loadPrivateNumWithRange. recScene reaches onPrivateNumReturn only on the balance-setting
	 * path.
	 */
	public void requestPrivateNumWithType(final String phone, String custId, final int type,
			final int relaStatus, final int recScene, final int privateShowType,
			long focusBeInvitedRelationId, final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumWithRange(phone, custId,type, relaStatus, recScene,privateShowType, focusBeInvitedRelationId,
				new CustomerMainSource.PrivateNumCallback() {
					@Override
					public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
						view.dismissDialog();
						if (privateNumModel != null) {
							handlePrivateNumResult(phone, custId, type, relaStatus, recScene, privateNumModel, listener);
						}
					}

					@Override
					public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
						view.dismissDialog();
						notifyPrivateNumFailure(phone, failObj, listener);
					}
				});
	}

	/**
	 * Example: code 39019 only shows an info dialog, and nothing is dialed. Code 500 gives an
	 * unbind prompt whose text ends with the code, so the stored choice checked in
	 * onPrivateNumUnbind is kept per code. A null failObj gives the same prompt without a code.
	 */
	private void notifyPrivateNumFailure(String phone, CustomerMainSource.FailObj failObj, CustomerBaseContract.OnPrivateNumReturnListener listener) {
		if (failObj != null) {
			int code = failObj.getCode();
			if (code == 39019) {
				listener.onPrivateNumInfo("电话正在接通中，请稍后再拨");
			} else {
				listener.onPrivateNumUnbind("当前无可用中间号码，是否确认启用真实号码拨打（状态码：" + code + ")", phone);
			}
		} else {
			listener.onPrivateNumUnbind("当前无可用中间号码，是否确认启用真实号码拨打", phone);
		}
	}

	/**
	 * Route 0 loads by customer id with the account's user and sub-user ids. A result is handled
	 * with type 0, which reaches onPrivateNumCall on the balance-setting path.
	 */
	public void requestPrivateNumByCustId(long custId,final String phone, final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumByPhone(custId, AccountUtils.getUserId(), AccountUtils.getSubUserId(), phone, new CustomerMainSource.PrivateNumCallback() {
			@Override
			public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
				view.dismissDialog();
				if (privateNumModel != null) {
					handlePrivateNumResultByCust(phone, custId, 0, privateNumModel,listener);
				}
			}

			@Override
			public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
				view.dismissDialog();
				notifyPrivateNumFailure(phone, failObj, listener);
			}
		});
	}

	/**
	 * Route 0, with the call type and bindtA passed to the range variant of the source.
	 */
	public void requestPrivateNumByCustIdWithType(long custId, final String phone, int type, long bindtA, final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumByPhoneWithRange(custId, AccountUtils.getUserId(),AccountUtils.getSubUserId(), phone, type, bindtA,new CustomerMainSource.PrivateNumCallback() {
			@Override
			public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
				view.dismissDialog();
				if (privateNumModel != null) {
					handlePrivateNumResultByCust(phone, custId, 0, privateNumModel,listener);
				}
			}

			@Override
			public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
				view.dismissDialog();
				notifyPrivateNumFailure(phone, failObj, listener);
			}
		});
	}

	/**
	 * Route 1 with range parameters; the result is handled with type 1.
	 */
	public void requestBackupPrivateNum(long custId, final String phone, final int type,
			long bindtA, final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumByPhoneAltWithRange(custId, AccountUtils.getUserId(),AccountUtils.getSubUserId(), phone, type, bindtA,
				new CustomerMainSource.PrivateNumCallback() {
					@Override
					public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
						view.dismissDialog();
						if (privateNumModel != null) {
							handlePrivateNumResultByCust(phone, custId, 1, privateNumModel,listener);
						}
					}

					@Override
					public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
						view.dismissDialog();
						notifyPrivateNumFailure(phone, failObj, listener);
					}
				});
	}

	/**
	 * Route 2 with range parameters; the result is handled with type 2.
	 */
	public void requestRealPrivateNum(long custId, final String phone, final int type, long bindtA, final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumByPhoneAlt2WithRange(custId, AccountUtils.getUserId(),AccountUtils.getSubUserId(), phone, type, bindtA,
				new CustomerMainSource.PrivateNumCallback() {
					@Override
					public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
						view.dismissDialog();
						if (privateNumModel != null) {
							handlePrivateNumResultByCust(phone, custId, 2, privateNumModel,listener);
						}
					}

					@Override
					public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
						view.dismissDialog();
						notifyPrivateNumFailure(phone, failObj, listener);
					}
				});
	}

	/**
	 * Route 1 without range parameters.
	 */
	public void requestBackupPrivateNumByCustId(long custId, final String phone,
			final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumByPhoneAlt(custId, AccountUtils.getUserId(),AccountUtils.getSubUserId(), phone, new CustomerMainSource.PrivateNumCallback() {
			@Override
			public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
				view.dismissDialog();
				if (privateNumModel != null) {
					handlePrivateNumResultByCust(phone, custId, 1, privateNumModel,listener);
				}
			}

			@Override
			public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
				view.dismissDialog();
				notifyPrivateNumFailure(phone, failObj, listener);
			}
		});
	}

	/**
	 * Route 2 without range parameters.
	 */
	public void requestRealPrivateNumByCustId(long custId, final String phone,
			final CustomerBaseContract.OnPrivateNumReturnListener listener) {

		customerSource.loadPrivateNumByPhoneAlt2(custId, AccountUtils.getUserId(),AccountUtils.getSubUserId(), phone, new CustomerMainSource.PrivateNumCallback() {
			@Override
			public void onPrivateNumLoaded(PrivateNumModel privateNumModel) {
				view.dismissDialog();
				if (privateNumModel != null) {
					handlePrivateNumResultByCust(phone, custId, 2, privateNumModel,listener);
				}
			}

			@Override
			public void onPrivateNumFailed(CustomerMainSource.FailObj failObj) {
				view.dismissDialog();
				notifyPrivateNumFailure(phone, failObj, listener);
			}
		});
	}

	/**
	 * custId must parse as a long, or Long.valueOf throws NumberFormatException after loading is
	 * already shown. Only types 0, 1 and 2 send a request. For custId "42", callParam starts as
	 * "custId=42&type=" and the callback later appends one outcome digit, for example
	 * "custId=42&type=3" for a real-number call.
	 */
	public void startPrivateNumCall(String custId, final String phone, final int type) {
		view.showLoading();
		StringBuilder callParam = new StringBuilder("custId=");
		callParam.append(custId).append("&type=");
		// type is kept as the callback's callType, so reporting and tracking later use the same
		// route.
		CustomerPrivateNumResultCallback callback = new CustomerPrivateNumResultCallback(custId, phone, type,callParam);
		if (type == 0) {
			requestPrivateNumByCustId(Long.valueOf(custId),phone,callback);
		} else if (type == 1) {
			requestBackupPrivateNumByCustId(Long.valueOf(custId),phone, callback);
		} else if (type == 2) {
			requestRealPrivateNumByCustId(Long.valueOf(custId), phone,callback);
		}
	}

	public void startPrivateNumCallWithParams(String custId,final  String phone, int type, final int relaStatus, final int requestSource) {
		view.showLoading();
		StringBuilder callParam = new StringBuilder("custId=");
		callParam.append(custId).append("&type=");
		// A null callType turns off reportCallRecord and tracking in the callback, because type
		// here is a request parameter rather than a route.
		CustomerPrivateNumResultCallback callback = new CustomerPrivateNumResultCallback(custId, phone, null,callParam);
		requestPrivateNum(custId, phone, type,relaStatus, requestSource, callback);
	}

	public void showCustomerCall(long custId, String phone, int type) {
		view.showBindResult(phone,custId,type);
	}

	/**
	 * type picks the route as in startPrivateNumCall. mCallType and tA are forwarded as the
	 * source's type and bindtA.
	 */
	public void startCallWithTypes(String custId, final String phone, int type, int mCallType, long tA) {
		view.showLoading();
		StringBuilder callParam = new StringBuilder("custId=");
		callParam.append(custId).append("&type=");
		CustomerPrivateNumResultCallback callback = new CustomerPrivateNumResultCallback(custId, phone, type,callParam);
		if (type == 0) {
			requestPrivateNumByCustIdWithType(Long.valueOf(custId),phone,mCallType,tA,callback);
		} else if (type == 1) {
			requestBackupPrivateNum(Long.valueOf(custId),phone,mCallType,tA, callback);
		} else if (type == 2) {
			requestRealPrivateNum(Long.valueOf(custId), phone, mCallType,tA,callback);
		}
	}

	public void startCallWithAllParams(String phone, String custId, int type, int relaStatus, int recScene, int privateShowType, long focusBeInvitedRelationId) {
		view.showLoading();
		StringBuilder callParam = new StringBuilder("custId=");
		callParam.append(custId).append("&type=");
		// callType is null for the same reason as in startPrivateNumCallWithParams.
		CustomerPrivateNumResultCallback callback = new CustomerPrivateNumResultCallback(custId, phone, null, callParam);
		requestPrivateNumWithType(phone, custId, type, relaStatus, recScene, privateShowType, focusBeInvitedRelationId, callback);
	}

	/**
	 * Turns listener events into view actions. A null callType skips reportCallRecord and
	 * tracking. callParam belongs to one call attempt, and outcomes append one digit each: 1 for a
	 * submitted both-end call, 2 for a private-number call and 3 for a real-number call.
	 */
	class CustomerPrivateNumResultCallback implements CustomerBaseContract.OnPrivateNumReturnListener {
		private String custId;
		private String phone;
		private Integer callType;
		private StringBuilder callParam;

		public CustomerPrivateNumResultCallback(String custId, String phone, Integer callType,StringBuilder callParam) {
			this.custId = custId;
			this.phone = phone;
			this.callType = callType;
			this.callParam = callParam;
		}

		@Override
		public void onPrivateNumError(String msg) {
			// msg holds the private number, because handlePrivateNumModel passes numX here, so the
			// alert check and dialing use that number rather than the customer's phone.
			checkAlertThenCall(msg, custId, callType);
			callParam.append("2");
			trackCallParam(callType,callParam);
		}

		@Override
		public void onPrivateNumWarn(String msg) {
			retryCount = 0;
			if (callType != null) {
				// custId is parsed again here, so it must be numeric even on paths started with a
				// String id.
				reportCallRecord(Long.valueOf(custId), phone, callType);
			}
			// Ignores msg and dials the customer's own number held in the phone field.
			view.showMessage(phone);
			callParam.append("3");
			trackCallParam(callType,callParam);
		}

		@Override
		public void onPrivateNumBind(String msg, final String phone) {
			// The report, tracking and dial happen only when the user confirms the dialog; closing
			// it any other way does nothing here.
			view.showRealCallDialog(msg, phone, new CustomerBaseContract.CallRealBack() {
				@Override
				public void call() {
					retryCount = 0;
					if (callType != null) {
						reportCallRecord(Long.valueOf(custId),phone, callType);
					}
					callParam.append("3");
					trackCallParam(callType,callParam);
					view.showMessage(phone);
				}
			});
		}

		@Override
		public void onPrivateNumUnbind(String msg, final String phone) {
			// The key joins the account id, the exact message text and a suffix. A stored choice
			// therefore skips the confirm dialog only for that message, and a new status code in
			// the text asks again. When the dialog is skipped, the real number is dialed at once.
			if (PreferenceUtils.getBooleanPreference(AccountUtils.getAccId() + msg + "isNewsChecked", false, mContext.getApplicationContext())) {
				retryCount = 0;
				if (callType != null) {
					reportCallRecord(Long.valueOf(custId), phone, callType);
				}
				callParam.append("3");
				trackCallParam(callType,callParam);
				view.showMessage(phone);
			} else {
				view.showRealConfirm(msg, phone, new CustomerBaseContract.CallRealBack() {
					@Override
					public void call() {
						retryCount = 0;
						if (callType != null) {
							reportCallRecord(Long.valueOf(custId), phone, callType);
						}
						callParam.append("3");
						trackCallParam(callType,callParam);
						view.showMessage(phone);
					}
				});
			}
		}

		@Override
		public void onPrivateNumRebind(String msg, final String phone) {
			// Uses the same per-message preference as onPrivateNumUnbind. Here the number dialed
			// is the private number passed as phone, after the contacts-permission step.
			if (PreferenceUtils.getBooleanPreference(AccountUtils.getAccId() + msg + "isNewsChecked", false, mContext.getApplicationContext())) {
				callParam.append("2");
				trackCallParam(callType,callParam);
				checkPermissionThenCall(phone);
			} else {
				view.showPrivateConfirm(msg, phone, new CustomerBaseContract.CallPrivateBack() {
					@Override
					public void call() {
						// Tracking runs before the permission step, so the event is sent even if
						// permission is later denied.
						callParam.append("2");
						if (callType != null) {
							if (callType == 0) {
								TrackUtil.trackWithContext(mContext, "native_custom_2_4_ClueList", "callParam", "NATIVE", callParam.toString());
							} else {
								TrackUtil.trackWithContext(mContext, "native_custom_2_3_CustList", "callParam", "NATIVE", callParam.toString());
							}
						}
						checkPermissionThenCall(phone);
					}
				});
			}
		}

		@Override
		public void onPrivateNumTip(String msg) {
			// Only confirming dials. The phone field, the customer's real number, is used because
			// the tip message holds no number.
			view.showPrivateCallDialog(msg, new CustomerBaseContract.CallPrivateBack() {
				@Override
				public void call() {
					retryCount = 0;
					if (callType != null) {
						reportCallRecord(Long.valueOf(custId), phone, callType);
					}
					view.showMessage(phone);
					callParam.append("3");
					trackCallParam(callType,callParam);
				}

			});

		}

		@Override
		public void onPrivateNumSubmit(SubmitModel model) {
			// A both-end call was submitted; the view shows the returned model.
			callParam.append("1");
			trackCallParam(callType,callParam);
			view.showSubmit(model);
		}

		@Override
		public void onPrivateNumSubmitDone(SubmitModel model) {
			callParam.append("1");
			trackCallParam(callType,callParam);
			view.showSubmitDone(model);
		}

		@Override
		public void onPrivateNumLoadStart() {
			// Raised when submitting the both-end call fails. Only a toast is shown, and callParam
			// is left unchanged.
			ToastUtil.showToast("暂时无法连接");

		}

		@Override
		public void onPrivateNumInfo(String message) {
			// No handler is passed, so closing the dialog triggers nothing further.
			view.showTipDialog("提示", message, "我知道了", (CustomerBaseContract.TipOneBtnHandleListener) null);
		}

		@Override
		public void onPrivateNumCall(String isAIbusy, int callType,long callbackRelationId, String robotNumber) {
			// Reached through the balance-setting path of handlePrivateNumResultByCust.
			view.showCallResult(isAIbusy,callType,callbackRelationId, robotNumber);
		}

		@Override
		public void onPrivateNumReturn(String robotNumber, int relaStatus, int idStatus, int queryBid,long relationId,String phone) {
			// Reached through the balance-setting path of handlePrivateNumResult.
			view.showNumberInfo(phone, robotNumber, relaStatus, idStatus, queryBid, relationId);
		}
	}

	@Override
	public void start() {

	}


	/**
	 * type selects which of three report endpoints receives the current time, customer id and
	 * phone; any other type sends nothing. On success the empty view is hidden and retryCount is
	 * reset. On failure retryCount only rises, to at most 5.
	 */
	public void reportCallRecord(final long custId, final String phone, int type) {
		if (type == 0) {
			customerSource.requestOperation(getCurrentDate(), custId, phone,
					new CustomerMainSource.SuccessLoadCallback() {
						@Override
						public void onDataFinish(String sucMsg) {
							view.hideEmptyView();
							retryCount = 0;
						}

						@Override
						public void onDataNotAvailable(String failMsg) {
							if (retryCount < 5) {
								retryCount++;
							}
						}
					});
		} else if (type == 1) {
			customerSource.requestAltOperation(getCurrentDate(), custId, phone,
					new CustomerMainSource.SuccessLoadCallback() {
						@Override
						public void onDataFinish(String sucMsg) {
							view.hideEmptyView();
							retryCount = 0;
						}

						@Override
						public void onDataNotAvailable(String failMsg) {
							if (retryCount < 5) {
								retryCount++;
							}
						}
					});
		} else if (type == 2) {
			customerSource.requestAltOperation2(getCurrentDate(), custId, phone,
					new CustomerMainSource.SuccessLoadCallback() {
						@Override
						public void onDataFinish(String sucMsg) {
							view.hideEmptyView();
							retryCount = 0;
						}

						@Override
						public void onDataNotAvailable(String failMsg) {
							if (retryCount < 5) {
								retryCount++;
							}
						}
					});
		}
	}

	/**
	 * Like reportCallRecord, but it also sends isAIbusy and supports only types 0 and 1. It shows
	 * the empty view on success and counts failures in bindRetryCount.
	 */
	public void reportCallResult(long custId, String phone, String isAIbusy, int type) {
		if (type == 0) {
			customerSource.requestOperationWithExtra(getCurrentDate(), custId, phone, isAIbusy,
					new CustomerMainSource.SuccessLoadCallback() {
						@Override
						public void onDataFinish(String sucMsg) {
							view.showEmptyView();
							bindRetryCount = 0;
						}

						@Override
						public void onDataNotAvailable(String failMsg) {
							if (bindRetryCount < 5) {
								bindRetryCount++;
							}
						}
					});
		} else if (type == 1) {
			customerSource.requestAltOperationWithExtra(getCurrentDate(), custId, phone, isAIbusy,
					new CustomerMainSource.SuccessLoadCallback() {
						@Override
						public void onDataFinish(String sucMsg) {
							view.showEmptyView();
							bindRetryCount = 0;
						}

						@Override
						public void onDataNotAvailable(String failMsg) {
							if (bindRetryCount < 5) {
								bindRetryCount++;
							}
						}
					});
		}
	}

	/**
	 * The timestamp sent with every report, taken at send time.
	 */
	private String getCurrentDate() {
		return DateUtil.getNow();
	}

	/**
	 * The call goes ahead whether or not contacts permission is granted. The permission only
	 * decides whether the number is first written to the fixed-name device contact.
	 */
	private void checkPermissionThenCall(final String phone) {
		PermissionCallBack callback = new PermissionCallBack() {
			@Override
			public void onPermissionGranted() {
				saveContactPhone(phone);
				view.showMessage(phone);
			}

			@Override
			public void onPermissionDenied() {
				view.showMessage(phone);
			}
		};
		checkContactPermission(callback);
	}

	/**
	 * Example: type 1 sends code 8, while a null or unknown type sends 0. Loading shows during the
	 * check and is dismissed on both outcomes. When the server asks for an alert, ticking the
	 * dialog's box also sends markMiddleCallAlertRead with an empty callback, and the call goes
	 * ahead either way. A failed check also goes ahead.
	 */
	private void checkAlertThenCall(final String phone, String custId, final Integer type) {
		// maps the call type to the type code used by the alert check
		int bizType;
		if (type != null) {
			if (type == 0) {
				bizType = 9;
			} else if (type == 1) {
				bizType = 8;
			} else if (type == 2) {
				bizType = 12;
			} else {
				bizType = 0;
			}
		} else {
			bizType = 0;
		}
		view.showLoading();
		customerSource.checkMiddleCallAlert(phone, custId, bizType, new CustomerMainSource.CheckIfShouldShowAlertForMiddleCallLoadCallback() {
			@Override
			public void onResult(Boolean shouldAlert) {
				view.dismissDialog();
				if (shouldAlert) {
					view.showCheckedDialog("提示", "您今日的拨打量已经超过100次，电信运营商可能会对高频呼叫的号码进行限制，是否继续？", "继续拨打",
							new CustomerBaseContract.CheckedDialogCallBack() {
								@Override
								public void onChecked(Boolean checked) {
									if (checked) {
										customerSource.markMiddleCallAlertRead(new CustomerMainSource.MarkNotAlertForMiddleCallLoadCallback() {
										});
									}
									checkPermissionThenCall(phone);
								}
							});
				} else {
					checkPermissionThenCall(phone);
				}
			}

			@Override
			public void onDataNotAvailable(String failMsg) {
				view.dismissDialog();
				checkPermissionThenCall(phone);
			}
		});

	}

	/**
	 * Result of the contacts-permission step; implementations in this package write contacts
	 * through the presenter.
	 */
	public interface PermissionCallBack {

		void onPermissionGranted();

		void onPermissionDenied();
	}

	/**
	 * The synchronous grant path needs both READ and WRITE contacts already held. Otherwise both
	 * permissions are requested together and the listener maps the result back. A null callback is
	 * allowed and simply ignored.
	 */
	private void checkContactPermission(final PermissionCallBack callback) {
		if (PermissionControler.hasPermission(mContext, Manifest.permission.WRITE_CONTACTS)
				&& PermissionControler.hasPermission(mContext, Manifest.permission.READ_CONTACTS)) {
			if (callback != null) {
				callback.onPermissionGranted();
			}
		} else {
			PermissionControler permissionControler = new PermissionControler(mContext);
			PermissionListener listener = new PermissionListener() {

				@Override
				public void onGranted() {
					if (callback != null) {
						callback.onPermissionGranted();
					}
				}

				@Override
				public void onDenied(ArrayList<String> noPermissions) {
					if (callback != null) {
						callback.onPermissionDenied();
					}
				}
			};
			permissionControler.setPermissionListener(listener)
					.addPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS).request();
		}
	}


	/**
	 * On the balance-setting path, calls onPrivateNumReturn with the request's custId, type,
	 * relaStatus, recScene, the model's bind relation id and phone.
	 */
	private void handlePrivateNumResult(final String phone, final String custId,
										final int type, final int relaStatus, final int recScene,
										final PrivateNumModel privateNumModel,
										final CustomerBaseContract.OnPrivateNumReturnListener listener) {
		handlePrivateNumModel(phone, privateNumModel,listener, new BalanceSettingDialogCallback() {
			@Override
			public void onBalanceSettingConfirm() {
				listener.onPrivateNumReturn(custId, type, relaStatus, recScene, privateNumModel.getBindRelaId(), phone);
 		}});
	}


	/**
	 * Used by the custId routes, where type is the route (0, 1 or 2). On the balance-setting path,
	 * the callback sends custId as a string, type, the bind relation id and phone to
	 * onPrivateNumCall.
	 */
	private void handlePrivateNumResultByCust(final String phone, final long custId,
										final Integer type,  final PrivateNumModel privateNumModel,
										final CustomerBaseContract.OnPrivateNumReturnListener listener) {
		handlePrivateNumModel(phone, privateNumModel,listener, new BalanceSettingDialogCallback() {
			@Override
			public void onBalanceSettingConfirm() {
				listener.onPrivateNumCall(String.valueOf(custId),type, privateNumModel.getBindRelaId(), phone);
			}});
	}

	/**
	 * Decides the outcome in two stages. A downgrade reason with a case below ends with a message
	 * event; otherwise callWayType picks the flow. Each path raises at most one listener event or
	 * callback, and a callWayType other than 1 or 2 raises none.
	 */
	private void handlePrivateNumModel(final String phone, final PrivateNumModel privateNumModel, final CustomerBaseContract.OnPrivateNumReturnListener listener,
									   final BalanceSettingDialogCallback callback) {

		if (privateNumModel == null) return;

		// Stays true only for reasons without a case below, such as 0, 1 or 10, which go on to the
		// call-way flow.
		boolean showDefault = true;

		// downgrade reasons that only show a message end the handling here
		switch (privateNumModel.getDowngradeReasonType()) {
			case 2:
				listener.onPrivateNumTip("您的中间号已经欠费，将使用您的手机号码呼叫");
				showDefault = false;
				break;
			case 3:
				listener.onPrivateNumTip("您的中间号为绑定，是否启用真实号码拨打");
				showDefault = false;
				break;
			case 4:
				listener.onPrivateNumTip("当前无可用中间号码，是否启用真实号码拨打（状态码：4）");
				showDefault = false;
				break;
			case 5:
				listener.onPrivateNumTip("当前无可用中间号码，是否启用真实号码拨打（状态码：5）");
				showDefault = false;
				break;
			// Reasons 6 and 7 use onPrivateNumBind, which confirms and then dials the real number;
			// the other cases use onPrivateNumTip.
			case 6:
				listener.onPrivateNumBind("中间号通话分钟数不足，将使用您的手机号码呼叫。", phone);
				showDefault = false;
				break;
			case 7:
				listener.onPrivateNumBind("根据运营商规定，无法使用中间号拨打固话号码，是否启用真实号码拨打", phone);
				showDefault = false;
				break;
			case 8:
				listener.onPrivateNumTip("您的中间号功能受限，将使用您的手机号码呼叫");
				showDefault = false;
				break;
			case 9:
				listener.onPrivateNumTip("晚22:00-早8:00 限制免费中间号使用，将使用您的手机号码呼叫");
				showDefault = false;
				break;
			case 11:
				listener.onPrivateNumTip("当前无可用中间号码，是否启用真实号码拨打（状态码：11）");
				showDefault = false;
				break;
			// The message lists the per-number calling limits; confirming it dials the real
			// number.
			case 12:
				listener.onPrivateNumTip("此号码被拨打过于频繁，请您稍后再拨，或使用本机真实号拨打。\n " +
						"1、最近5min内，同一被叫号码允许外呼2次（呼入电话不计入次数）\n" +
						" 2、最近1h内，同一被叫号码允许外呼3次\n" +
						"3、最近1天内，同一被叫号码允许外呼4次\n" +
						"4、最近3天内，同一被叫号码允许外呼6次\n" +
						"5、最近30天内，同一被叫号码允许外呼10次");
				showDefault = false;
				break;
			case 13:
				listener.onPrivateNumTip("此被叫号码存在投诉风险，将使用真实号码外呼，请您谨慎拨打");
				showDefault = false;
				break;

			default:
				break;
		}

		if (!showDefault) {
			return;
		}
 		// Call way 2 submits a both-end call through CustomerApi. numType 1 sends true with the
 		// bind relation id, and other types send false with no id. The response data is cast to
 		// SubmitModel for the listener. A null response is ignored, and a failure shows the
 		// connection toast.
 		if (privateNumModel.getCallWayType() == 2) {
			if (privateNumModel.getDowngradeReasonType() == 5) {
				if (privateNumModel.getNumType() == 1) {
					CustomerApi.submitBothEndCall(true, privateNumModel.getBindRelaId(), privateNumModel.getNumA(), privateNumModel.getNumX(), new BaseRequester.RequestCallback() {
						@Override
						public void onSuccess(Object response) {
							if (response != null) {
								UniApiResultGateway result = (UniApiResultGateway) response;
								SubmitModel data = (SubmitModel) result.getData();
								listener.onPrivateNumSubmitDone(data);
							}
						}

						@Override
						public void onFailed(String s) {
							listener.onPrivateNumLoadStart();
						}
					});
				} else{
					CustomerApi.submitBothEndCall(false, null, privateNumModel.getNumA(), privateNumModel.getNumX(), new BaseRequester.RequestCallback() {
						@Override
						public void onSuccess(Object response) {
							if (response != null) {
								UniApiResultGateway result = (UniApiResultGateway) response;
								SubmitModel data = (SubmitModel) result.getData();
								listener.onPrivateNumSubmitDone(data);
							}
						}

						@Override
						public void onFailed(String s) {
							listener.onPrivateNumLoadStart();
						}
					});
				}
			}else {
				if (privateNumModel.getNumType() == 1) {
					CustomerApi.submitBothEndCall(true, privateNumModel.getBindRelaId(), privateNumModel.getNumA(), privateNumModel.getNumX(), new BaseRequester.RequestCallback() {
						@Override
						public void onSuccess(Object response) {
							if (response != null) {
								UniApiResultGateway result = (UniApiResultGateway) response;
								SubmitModel data = (SubmitModel) result.getData();
								listener.onPrivateNumSubmit(data);
							}
						}

						@Override
						public void onFailed(String s) {
							listener.onPrivateNumLoadStart();
						}
					});
				} else{
					CustomerApi.submitBothEndCall(false, null, privateNumModel.getNumA(), privateNumModel.getNumX(), new BaseRequester.RequestCallback() {
						@Override
						public void onSuccess(Object response) {
							if (response != null) {
								UniApiResultGateway result = (UniApiResultGateway) response;
								SubmitModel data = (SubmitModel) result.getData();
								listener.onPrivateNumSubmit(data);
							}
						}

						@Override
						public void onFailed(String s) {
							listener.onPrivateNumLoadStart();
						}
					});

				}
			}
		} else if (privateNumModel.getCallWayType() == 1) {
			// Call way 1 branches on getIsFengyunLead. Flag values other than 0 and 1, and a
			// numType other than 1 or 2, raise no event.
			if (privateNumModel.getExtendMap().getIsFengyunLead() == 1) {
				if (privateNumModel.getNumType() == 1) {
					// With flag 1, a present numX goes to the rebind prompt, and an empty numX
					// goes to the real-number prompt with the customer's phone.
					if(!TextUtils.isEmpty(privateNumModel.getNumX()))
					listener.onPrivateNumRebind("您当前使用的中间号为收费号码，您可以选择继续呼叫，或联系管理员绑定免费中间号（风云计划中间号）", privateNumModel.getNumX());
					else listener.onPrivateNumUnbind("您当前使用的中间号不是风云计划指定的号码，如采用此号码呼叫，则按照实际产生费用收取通话费", phone);
				} else if (privateNumModel.getNumType() == 2) {
					listener.onPrivateNumUnbind("当前无可用中间号码，是否确认启用真实号码拨打", phone);
				}
			} else if (privateNumModel.getExtendMap().getIsFengyunLead() == 0) {
				if (privateNumModel.getNumType() == 1) {
					// The remind flag defaults to true and is stored per ucId. When it and
					// showBalanceSettingDialog are both true, the balance callback replaces the
					// normal dial for this attempt.
					boolean remindFlag = PreferencesUtil.getBoolean("BALANCE_SETTING_REMIND_FLAG" + AccountUtils.getUcId(), true);
					if (privateNumModel.showBalanceSettingDialog() && remindFlag) {
						callback.onBalanceSettingConfirm();
						return;
					}
					// A present numX goes to onPrivateNumError, which runs the alert check and
					// dials numX. An absent numX goes to onPrivateNumWarn, which dials the
					// customer's real number.
					if (!TextUtils.isEmpty(privateNumModel.getNumX())) {
						listener.onPrivateNumError(privateNumModel.getNumX());
					} else {
						listener.onPrivateNumWarn(phone);
					}
				} else if (privateNumModel.getNumType() == 2) {
					listener.onPrivateNumUnbind("当前无可用中间号码，是否确认启用真实号码拨打", phone);
				}
			}
		}
	}


	/**
	 * One contact with a fixed display name is reused. It is looked up by that name, created with
	 * the phone when missing, or else has its number replaced; its contactId must parse as a long.
	 */
	final void saveContactPhone(String phone) {
		String contactId = ContactPhoneNumManager.findContactIdByName(mContext, "爱番番专属顾问");
		if (TextUtils.isEmpty(contactId)) {
			ContactPhoneNumManager.addContact(mContext, phone, "爱番番专属顾问", 0);
		} else {
			ContactPhoneNumManager.updatePhoneNumber(mContext, Long.valueOf(contactId), phone);
		}
	}


	/**
	 * Same lookup-or-create pattern for a second fixed-name contact holding a list of numbers.
	 * Both calls pass 1 where saveContactPhone passes 0.
	 */
	final void saveContactList(List<String> phoneList) {
		String contactId = ContactPhoneNumManager.findContactIdByName(mContext, "爱番番联络中心");
		if (TextUtils.isEmpty(contactId)) {
			ContactPhoneNumManager.insertContact(mContext, phoneList, "爱番番联络中心", 1);
		} else {
			ContactPhoneNumManager.replaceContact(mContext, Long.valueOf(contactId), "爱番番联络中心", phoneList,
					1);
		}
	}

	/**
	 * A null type, from startPrivateNumCallWithParams and startCallWithAllParams, sends no event.
	 * Type 0 uses the clue-list event and any other type the customer-list event, each carrying
	 * the callParam string.
	 */
	private void trackCallParam(Integer type,StringBuilder callParam){
		if (type==null) return;
		if (type==0) {
			TrackUtil.trackWithContext(mContext, "native_custom_2_4_ClueList", "callParam", "NATIVE", callParam.toString());
		}else {
			TrackUtil.trackWithContext(mContext, "native_custom_2_3_CustList", "callParam", "NATIVE", callParam.toString());
		}
	}

	/**
	 * Lets the two handle* wrappers supply their own listener event for the balance-setting case
	 * of handlePrivateNumModel.
	 */
	interface BalanceSettingDialogCallback {
		void onBalanceSettingConfirm();
	}
}
