/*
 * Shows one expense record passed in through the launching intent's extras, and also holds an edit
 * form that checks its input and posts it to the server as a form request, with an optional image
 * from the camera or the gallery. onCreate binds the views, restores picturePath, asks for write
 * permission, wires the listeners, and then switches to the read-only view only when extras are
 * present. Saving runs a confirm dialog, then attemptSave, then saveDataToServer. picturePath is
 * shared by the image-picking callbacks and the save code: it picks the upload endpoint and is
 * kept in the instance state under TAG. Image loading runs on RxJava threads, and its
 * subscriptions are cleared in onDestroy.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.CreatePictureDialog;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.CameraUtils;
import cn.zaltavia.mclient.msaleapp.utils.FilesUtils;
import cn.zaltavia.mclient.msaleapp.utils.ObservableUtils;
import cn.zaltavia.mclient.msaleapp.utils.PermissionUtil;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ExpenseDetailActivity extends BaseActivity implements
		EasyPermissions.PermissionCallbacks, CreatePictureDialog.ResultListener {

	/**
	 * Besides naming the class, this is the Bundle key under which picturePath is saved and
	 * restored, so both methods must read the same constant.
	 */
	private static final String TAG = ExpenseDetailActivity.class
			.getSimpleName();
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
	@BindView(R.id.return_btn)
	Button return_btn;
	@BindView(R.id.save_btn)
	Button save_btn;
	@BindView(R.id.cancel_btn)
	Button cancel_btn;

	/**
	 * The visibility of this view is how onBackPressed tells read-only mode from edit mode.
	 */
	@BindView(R.id.displayInfo_scrollview)
	ScrollView displayInfo_scrollview;
	@BindView(R.id.editInfo_scrollview)
	ScrollView editInfo_scrollview;

	// 显示的内容
	@BindView(R.id.expensesMode_textview)
	TextView expensesMode_textview;
	@BindView(R.id.expensesdate_textview)
	TextView expensesdate_textview;
	@BindView(R.id.expensesAmount_textview)
	TextView expensesAmount_textview;
	@BindView(R.id.paymentMethod_textview)
	TextView paymentMethod_textview;
	@BindView(R.id.images_show_imageview)
	ImageView images_show_imageview;
	@BindView(R.id.remarks_textview)
	TextView remarks_textview;
	/**
	 * Filled from the "images" extra, and handed to Glide only when it is not empty.
	 */
	private String imgPath;

	// 编辑
	@BindView(R.id.expensesMode_textview_2)
	TextView expensesMode_textview_2;
	@BindView(R.id.expensesdate_textview_2)
	TextView expensesdate_textview_2;
	@BindView(R.id.expensesAmount_edittext)
	MoneyEditText expensesAmount_edittext;
	@BindView(R.id.paymentMethod_textview_2)
	TextView paymentMethod_textview_2;

	@BindView(R.id.uploadimage_btn)
	ImageButton uploadimage_btn;
	@BindView(R.id.uploadimage_err_textview)
	TextView uploadimage_err_textview;
	@BindView(R.id.images_show_imageview_2)
	ImageView images_show_imageview_2;
	@BindView(R.id.image_line_view)
	View image_line_view;

	@BindView(R.id.remarks_edittext)
	TextView remarks_edittext;
	/**
	 * Created on first use in showPictureDialog and reused afterwards, so its listener is set only
	 * once.
	 */
	private CreatePictureDialog pic_dialog;
	/**
	 * A null value means there is no image. The camera path sets it before launch, while the
	 * gallery path sets it only after a successful result.
	 */
	private String picturePath; // 图片路径

	/**
	 * Reset to today's date each time the date picker opens, and overwritten with the chosen date
	 * on confirm.
	 */
	int mYear;
	int mMonth;
	int mDay;	
	/**
	 * Set only after recoverState and checkWritePermission, but before any listener that uses it
	 * for dialogs or toasts can fire.
	 */
	private Context mContext;

	/**
	 * Collects the image-loading subscriptions so they can all be dropped together in onDestroy,
	 * before a late bitmap reaches a destroyed view.
	 */
	private final CompositeSubscription compositeSubscription = new CompositeSubscription();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_detail);
		ButterKnife.bind(this);
		// Runs first, so that a picturePath written before the camera launched survives if the
		// activity is recreated while the camera is open.
		recoverState(savedInstanceState);
		checkWritePermission();
		mContext = this;
		initToolbar();
		initView();
		// Runs last, so that when extras exist the read-only layout wins over whatever initView
		// set up.
		showDispView();
	}

	private void initView() {
		initEvent();
	}

	/**
	 * The isShowing guard keeps a quick double tap from stacking a second copy of the dialog.
	 */
	private void showPictureDialog() {
		if (pic_dialog == null) {
			pic_dialog = new CreatePictureDialog(this);
			pic_dialog.setResultListener(this);
		}
		if (!pic_dialog.isShowing()) {
			pic_dialog.show();
		}
	}

	private void dismissPictureDialog() {
		if (pic_dialog != null && pic_dialog.isShowing()) {
			pic_dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity. Clearing the
		// subscriptions stops pending image callbacks.
		dismissPictureDialog();
		compositeSubscription.clear();
	}

	public void initToolbar() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Despite its name, this only stores the date and writes it as text. DatePicker months start
	 * at zero, hence the +1: month 0 and day 5 come out as "-1-5" after the year, with no zero
	 * padding.
	 */
	private void showDatePickerDialog(int year, int month, int day,
			TextView mTextView) {
		mYear = year;
		mMonth = month;
		mDay = day;
		mTextView.setText(new StringBuilder().append(year).append("-")
				.append((month + 1)).append("-").append(day));
	}

	private void checkWritePermission() {
		if (!PermissionUtil.checkPermission(this, AppConstance.PERMS_WRITE)) {
			PermissionUtil.requestPermission(this,
					AppConstance.WRITE_PERMISSION_TIP, AppConstance.WRITE_PERMISSION_CODE,
					AppConstance.PERMS_WRITE);
		}
	}

	/**
	 * Passing the result to EasyPermissions is what ends up calling onPermissionsGranted or
	 * onPermissionsDenied below.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		ToastUtils.showToast(getApplicationContext(), "用户授权成功");
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		ToastUtils.showToast(getApplicationContext(), "用户授权失败");
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// This will display a dialog directing them to enable the
			// permission in app settings.
			new AppSettingsDialog.Builder(this).build().show();
		}
	}

	/**
	 * The target file path has to be stored before the camera starts, because onActivityResult
	 * then reads the photo from picturePath.
	 */
	@Override
	public void camera() {
		picturePath = FilesUtils.getBitmapDiskFile(this.getApplicationContext());
		CameraUtils.openCamera(this, AppConstance.PICTURE_CODE,
				picturePath);
	}

	@Override
	public void photoAlbum() {
		CameraUtils.openGallery(this, AppConstance.GALLERY_CODE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(TAG, picturePath);
	}

	private void recoverState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			picturePath = savedInstanceState.getString(TAG);
		}
	}

	/**
	 * The cancel and save buttons build the same custom confirm dialog. setCancelable(false) means
	 * only its two buttons can close it.
	 */
	private void initEvent() {
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext, R.style.progress_dialog);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View view = inflater.inflate(R.layout.custom_dialog, null);
				TextView title = view
						.findViewById(R.id.dialog_title);
				title.setText("取消保存吗？");
				Button btn_sure = view
						.findViewById(R.id.dialog_btn_sure);
				btn_sure.setText("确认");
				Button btn_cancel = view
						.findViewById(R.id.dialog_btn_cancel);
				btn_cancel.setText("取消");
				final Dialog dialog = builder.setCancelable(false).create();
				dialog.show();
				// The content view is swapped after show(), because the dialog window only exists
				// once it has been shown.
				dialog.getWindow().setContentView(view);
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});

				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext, R.style.progress_dialog);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View view = inflater.inflate(R.layout.custom_dialog, null);
				TextView title = view
						.findViewById(R.id.dialog_title);
				title.setText("确认保存吗?");
				Button btn_sure = view
						.findViewById(R.id.dialog_btn_sure);
				btn_sure.setText("确认");
				Button btn_cancel = view
						.findViewById(R.id.dialog_btn_cancel);
				btn_cancel.setText("取消");
				final Dialog dialog = builder.setCancelable(false).create();
				dialog.show();
				dialog.getWindow().setContentView(view);
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// 上传数据
						attemptSave();
					}
				});

				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		uploadimage_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPictureDialog();
			}
		});

		// Both selector fields share one listener class, which picks its item list from the
		// clicked view's id.
		expensesMode_textview_2
				.setOnClickListener(new ItemClickListener(
						expensesMode_textview_2));
		expensesdate_textview_2.setOnClickListener(new DatePickListener());
		paymentMethod_textview_2
				.setOnClickListener(new ItemClickListener(
						paymentMethod_textview_2));
	}

	@Override
	public void onBackPressed() {
		if (displayInfo_scrollview.getVisibility() == View.VISIBLE) {
			finish();
		} else {
			// In edit mode, Back goes through the same confirm-before-discard dialog as the cancel
			// button.
			cancel_btn.callOnClick();
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast is shown.
	 * "点击选择" is the placeholder text, and seeing it means the field was never chosen.
	 */
	private void attemptSave() {
		String expensesMode = expensesMode_textview_2.getText().toString();
		String datepicker = expensesdate_textview_2.getText().toString();
		String money = expensesAmount_edittext.getText().toString();
		String payment = paymentMethod_textview_2.getText().toString();
		String remarks = remarks_edittext.getText().toString();
		boolean cancel = false;
		View focusView = null;

		if ("点击选择".equals(expensesMode)) {
			cancel = true;
			focusView = null;
			ToastUtils.showToast(this, "请选择开销方式");
		} else if ("点击选择".equals(datepicker)) {
			cancel = true;
			focusView = null;
			ToastUtils.showToast(this, "请选择开销时间");
		} else if (TextUtils.isEmpty(money)) {
			cancel = true;
			// Only the amount field gets focus for its errors. For the first two selectors
			// focusView stays null, so only the toast is shown.
			focusView = expensesAmount_edittext;
			ToastUtils.showToast(this, "请输入开销金额");
		} else if (!StringUtil.isMoney(money)) {
			cancel = true;
			focusView = expensesAmount_edittext;
			ToastUtils.showToast(this, "开销金额的格式输入不正确");
		} else if ("点击选择".equals(payment)) {
			ToastUtils.showToast(this, "请选择支付方式");
			cancel = true;
			focusView = paymentMethod_textview_2;
		}

		if (cancel) {
			// There was an error; focus the first form field with an error.
			if (focusView != null) {
				focusView.requestFocus();
			}
		} else {
			uploadimage_err_textview.setVisibility(View.GONE);

			// The image name and base64 arguments are always sent as empty strings. The image
			// itself travels through picturePath in saveDataToServer.
			String imgName = "";
			String base64Img = "";
			saveDataToServer(expensesMode, datepicker, money, payment,
					imgName, base64Img, remarks);
		}
	}

	/**
	 * Maps the chosen display labels back to codes through expenseTypeV and paymentTypeV, so a
	 * label without a key becomes a null value. Every callback hides the progress indicator before
	 * acting.
	 */
	private void saveDataToServer(String expensesMode, String datepicker,
			String money, String payment, String imgName, String base64Img,
			String remarks) {
		showProgress(true, "网络访问中...");
		Type type = new TypeToken<ServerResponse<String>>() {
		}.getType();
		Map<String, Object> params = new HashMap<>();
		params.put("expensesMode", AppConstance.expenseTypeV.get(expensesMode));
		params.put("expensesdate", datepicker);
		params.put("expensesAmount", money);
		params.put("paymentMethod", AppConstance.paymentTypeV.get(payment));
		params.put("remarks", remarks);
		String url = "";
		// Having a picturePath switches to the file endpoint and adds the File under the "file"
		// key. Otherwise the plain endpoint is used.
		if (picturePath != null) {
			//如果有图片
			url = UrlConstance.URL_EXPENSES_ADD_FILE;
			params.put("file", new File(picturePath));
		} else {
			url = UrlConstance.URL_EXPENSES_ADD;
		}
		postFormRequest(url, params, type, null,
				new NetResponse<ServerResponse<String>>() {
					@Override
					public void onFailure(IOException e) {
						showProgress(false, null);
						ToastUtils.showToast(ExpenseDetailActivity.this,
								"网络访问异常");
					}

					@Override
					public void onResponse(ServerResponse<String> entity) {
						showProgress(false, null);
						// A status of 0 means success. Any other status shows the server message,
						// and status 10 additionally goes back to login.
						if (entity.getStatus() != 0) {
							// 服务器返回错误时提示错误信息
							ToastUtils.showToast(mContext, entity.getMsg());
							if (entity.getStatus() == 10) {
								backToLogin();
							}
						} else {
							ToastUtils.showToast(mContext, "保存完成！");
							// 启动新活动，全局跳转
							Intent intent = new Intent(ExpenseDetailActivity.this,
									ExpensesListActivity.class);
							// CLEAR_TOP reuses a list screen already in the task and closes the
							// activities above it, this one included, instead of stacking a new
							// list screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}

					@Override
					public void onError(Exception e) {
						showProgress(false, null);
						ToastUtils.showToast(ExpenseDetailActivity.this,
								"网络访问失败");
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Nothing changes when there are no extras. In that case the layout stays as inflated and the
	 * edit form is used.
	 */
	private void showDispView() {
		final Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			initDispView();
			expensesMode_textview.setText(AppConstance.expenseTypeC.get(mBundle.getString("expensesMode")));
			expensesdate_textview.setText(mBundle.getString("expensesdate"));
			// Formatting a BigDecimal with %.2f rounds half up, so "12.5" shows as "12.50" and
			// "3.456" shows as "3.46".
			expensesAmount_textview.setText(String.format("%.2f", new BigDecimal(mBundle.getString("expensesAmount"))));
			String paymentMethod = mBundle.getString("paymentMethod");
			// A non-empty code is turned into its label through paymentTypeC. An empty or null
			// value is shown as it is.
			if (!TextUtils.isEmpty(paymentMethod)) {
				paymentMethod_textview.setText(AppConstance.paymentTypeC.get(paymentMethod));
			}else{
				paymentMethod_textview.setText(paymentMethod);
			}
			imgPath = mBundle.getString("images");
			if (!StringUtil.isEmpty(imgPath)) {
				Glide.with(this)
						.load(imgPath).into(images_show_imageview);
			}
			remarks_textview.setText(mBundle.getString("remarks"));

		}
	}

	/**
	 * Shows the read-only pane, hides the editor, and makes the return button simply close the
	 * screen.
	 */
	private void initDispView() {
		displayInfo_scrollview.setVisibility(View.VISIBLE);
		editInfo_scrollview.setVisibility(View.GONE);
		toolbar_title.setText("费用明细");
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// On success the photo already sits at picturePath. On a cancelled shot with no file
			// written, picturePath is cleared so the save falls back to the endpoint without an
			// image.
			case AppConstance.PICTURE_CODE:// 相机取得的图片
				// 拍照成功后图片路径为picturePath
				if (resultCode == RESULT_OK) {
					loadPictureBitmap(); // 加载本地图片
				} else if (!new File(picturePath).exists()) {
					picturePath = null; // 没有拍照，不上传图片
				}
				// The preview area is made visible whatever the result code was.
				image_line_view.setVisibility(View.VISIBLE);
				images_show_imageview_2.setVisibility(View.VISIBLE);
				break;
			case AppConstance.GALLERY_CODE:// 相册取得的图片
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					loadGalleryBitmap(uri); // 加载相册图片
					// The gallery Uri is shown directly, and is also turned into a file path so
					// the save can attach it as a File.
					picturePath = CameraUtils.uriConvertPath(mContext,
							uri);
				}
				image_line_view.setVisibility(View.VISIBLE);
				images_show_imageview_2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * 加载相册图片
	 */
	private void loadGalleryBitmap(Uri uri) {
		Observable<Bitmap> galleryBitmap = ObservableUtils.loadGalleryBitmap(getApplicationContext(), uri,
				images_show_imageview_2);
		executeObservableTask(galleryBitmap, images_show_imageview_2);
	}

	private void loadPictureBitmap() {
		Observable<Bitmap> pictureBitmap = ObservableUtils.loadPictureBitmap(getApplicationContext(), picturePath,
				images_show_imageview_2);
		executeObservableTask(pictureBitmap, images_show_imageview_2);
	}

	/**
	 * Decodes on the io scheduler and delivers on the main thread. The bitmap is then re-encoded
	 * as PNG bytes for Glide to display. Any error only shows a toast.
	 */
	private void executeObservableTask(Observable<Bitmap> observable, final ImageView targetView) {
		Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(bitmap -> {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] bytes = baos.toByteArray();
					Glide.with(mContext).load(bytes).into(targetView);
				}, throwable -> ToastUtils.showToast(getApplicationContext(), "加载图片出错"));
		// Registered so that onDestroy can cancel a load that is still running.
		compositeSubscription.add(subscription);
	}

	/**
	 * Opens a date dialog that starts on today's date, with no date-set listener. The chosen date
	 * is read from the picker only when the confirm button is pressed, and cancel does nothing.
	 */
	class DatePickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 获取当前日期
			Calendar calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpdialog = new DatePickerDialog(mContext, null, mYear,
					mMonth, mDay);
			dpdialog.setCancelable(true);
			dpdialog.setCanceledOnTouchOutside(true);
			dpdialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatePicker datePicker = dpdialog.getDatePicker();
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							int day = datePicker.getDayOfMonth();
							showDatePickerDialog(year, month, day, expensesdate_textview_2);
						}
					});
			dpdialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dpdialog.show();
		}
	}

	/**
	 * items and dialogTitle are chosen again on each click from the clicked view's id. The picked
	 * label is written into mET, and saveDataToServer later looks it up in the matching V table,
	 * so the labels must match that table's keys.
	 */
	class ItemClickListener implements View.OnClickListener {
		TextView mET;

		public ItemClickListener(TextView mET) {
			this.mET = mET;
		}

		String[] items;
		String dialogTitle;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.expensesMode_textview_2:// 费用类别
					items = AppConstance.expenseType;
					dialogTitle = "请选择费用类别";
					break;
				case R.id.paymentMethod_textview_2: {
					items = AppConstance.paymentType;
					dialogTitle = "请选择支付方式";
				}
				break;
			}

			new AlertDialog.Builder(mContext).setTitle(dialogTitle)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index of the tapped row, so it points into the same
							// items array that the dialog shows.
							mET.setText(items[which]);
						}
					}).create().show();

		}
	}
}
