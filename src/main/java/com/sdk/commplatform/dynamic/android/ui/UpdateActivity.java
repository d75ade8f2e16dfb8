/*
 * Shows an update prompt inside a host activity, picks a patch or full-package download, and runs
 * a DownloadService while showing its progress. onCreate inflates a layout for the current
 * orientation, then parseArguments reads the update info and chooses the download type. After
 * that, initViews and initListeners bind the prompt. Pressing update swaps to the progress panel
 * and starts the download, and the service reports back through the handler with message codes
 * 10000 to 10004. A static callback hears of cancels and failures, and the isBackResponse flag,
 * raised by progress messages, sends close and back presses to a stop-confirmation dialog.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Runs as a plugin screen: setProxy makes that the host activity and dynamicContext supplies
 * strings and layouts, so finish, package lookups and dialogs all go through the host.
 */
public class UpdateActivity extends BasicActivity {

	private final static String logTag = "UpdateActivity";

	/**
	 * 进到更新界面的信息
	 */
	UpdateUiInfo updateInfo = new UpdateUiInfo();;
	
	/**
	 * 更新方式：false 补丁更新；true 全量更新
	 */
	boolean useFullPackage;

	/**
	 * 更新大小的显示文本，是多少M多少k类似的文本
	 */
	String sizeText;


	/**
	 * 需要下载的大小
	 */
	long packageSize;

	/**
	 * 文件更新回调（用于退出确认时的文件更新回调，包括强制更新取消时的回调）
	 */
	private static UpdateToSdkCallback callback;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 提示信息
	 */
	private TextView tipText;

	/**
	 * 全包大小
	 */
	private TextView packageSizeView;

	/**
	 * 补丁大小
	 */
	private TextView patchSizeView;

	/**
	 * 关闭弹窗
	 */
	private ImageView closeButton;

	/**
	 * 是否强制更新
	 */
	private boolean isMandatory;

	/**
	 * 更新提示布局
	 */
	private RelativeLayout tipLayout;

	/**
	 * 下载进度布局
	 */
	private RelativeLayout downloadLayout;

	/**
	 * 按钮
	 */
	private TextView okButton;

	/**
	 * When the update is mandatory, initViews relabels it with the exit-game text, and its
	 * listener then cancels a running download instead of just closing.
	 */
	private TextView cancelButton;

	/**
	 * 下载服务
	 */
	DownloadService downloadService;

	/**
	 * 是否从设置界面进入
	 */
	boolean isFromSetting;

	/**
	 * 补丁大小和全包大小的显示文本
	 */
	private String patchSizeText, packageSizeText;

	/**
	 * 下载进度的显示文本
	 */
	TextView downloadSizeText;

	/**
	 *  KB到MB的换算基数
	 */
	private static final double KB_SIZE = 1024.0;

	/**
	 * Sizes are in KB; at 1024 or more the value is divided into MB with one decimal, so 1536
	 * gives "1.5" plus the MB unit and 512 gives "512.0" plus the KB unit.
	 */
	private String formatSize(float sizeKb) {
		String sizeMBUnit = dynamicContext.getResources().getString(R.string.tv_has_update_appsize_unit_mb);
		String sizeKBUnit = dynamicContext.getResources().getString(R.string.tv_has_update_appsize_unit_kb);
		DecimalFormat df = new DecimalFormat("0.0");
		String sizeText = "";
		if (sizeKb >= KB_SIZE) {
			sizeText = df.format(sizeKb / 1024) + " " + sizeMBUnit;
		} else {
			sizeText = df.format(sizeKb) + " " + sizeKBUnit;
		}
		return sizeText;
	}

	/**
	 * Must run after initViews, and again after each orientation change, because every inflated
	 * layout brings new button objects with no listeners.
	 */
	private void initListeners() {
		Logger.d(logTag, "initListener start");

		/**
		 * 进入"更新提示"界面后，按"关闭"按钮收起弹窗,更新提示界面和进度条界面 共用
		 */
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isBackResponse is true only while progress messages are arriving, so closing
				// mid-download asks for confirmation instead of quitting at once.
				if (isBackResponse) {
					showStopUpdateDialog();
				}else {
					// An update opened from settings closes without telling the game callback.
					if (!isFromSetting) {
						notifyUpdateCallback(true);
					}
					that.finish();
				}
			}
		});

		/**
		 * 进入"更新提示"界面后，按"立即更新"按钮进入"下载进度"界面
		 */
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress panel is shown before the download starts, so the first progress
				// message finds its views visible and reset to zero.
				showDownloadView();
				startUpdate(useFullPackage);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// During a mandatory update's download this only raises the static cancel flag for
				// the download type in use. Only the patch path from a non-settings entry calls
				// back and finishes here. Otherwise the activity stays open, and message 10004 is
				// what calls back and finishes. With no download started, it closes as below.
				if (isMandatory && downloadService != null) {
					if (!useFullPackage && !isFromSetting) {
						that.finish(); // first, as Stop does, so the download reports no cancel
						notifyUpdateCallback(true);
					}
					if (useFullPackage) {
						DownloadService.isCancelDownload = true;
					} else {
						DownloadService.isCancelDownloadPatch = true;
					}
				} else {
					if (!isFromSetting) {
						notifyUpdateCallback(true);
					}
					that.finish();
				}
			}
		});
		Logger.d(logTag, "initListener end");
	}

	/**
	 * Update details are read from the nested "extra.bundle" inside the Bundle passed to onCreate,
	 * so that Bundle must not be null and must hold it.
	 */
	private void parseArguments(Bundle savedInstanceState) {
		Bundle args = savedInstanceState.getBundle("extra.bundle");
		updateInfo.setMandatoryUpdate(args.getInt("mandatoryUpdate"));
		updateInfo.setFromSetting(args.getBoolean("isFromSetting"));
		updateInfo.setPatchURL(args.getString("patchURL"));
		updateInfo.setUrl(args.getString("url"));
		updateInfo.setPatchSize(args.getLong("patchSize"));
		updateInfo.setAppSize(args.getLong("appSize"));
		updateInfo.setVerCode(args.getString("verCode"));
		Logger.d(logTag, "mUpdateInfo:" + updateInfo.toString());

		isMandatory = updateInfo.getMandatoryUpdate() == 1;

		// The installed APK is copied to the shared old-copy path on every open, so the hash check
		// below reads a fresh copy.
		boolean isSuccess = copyApkFile(PlatformTools.getPackageName(that), DownloadService.oldCopyPath);// 拷貝成功
		boolean isLoad = Commplatform.isLoad;
		Logger.d(logTag, "isSuccess = " + isSuccess + ",isLoad = " + isLoad);
		// Patching needs all four conditions; thanks to short-circuiting, the native hash check
		// runs only when the plugin is loaded, the copy succeeded and a patch URL exists.
		if (isLoad && isSuccess && !TextUtils.isEmpty(updateInfo.getPatchURL()) && isOriginalApkValid()) {// 版本满足补丁下载要求
			useFullPackage = false;
		} else {
			useFullPackage = true;
		}
		// packageSize, in KB, drives both the size label and the downloaded-amount math in the
		// progress handler, so it must match the download type in use.
		packageSize = useFullPackage ? updateInfo.getAppSize() : updateInfo.getPatchSize();
		sizeText = formatSize(packageSize);// 格式化后的文案
		patchSizeText = formatSize(updateInfo.getPatchSize());// 补丁格式化后的文案
		packageSizeText = formatSize(updateInfo.getAppSize());// 全量包格式化后的文案
		isFromSetting = updateInfo.isFromSetting();
		Logger.d(logTag, "mPackageSize:" + packageSize);
	}

	/**
	 * For a mandatory update the flag is ignored and only the mandatory cancel is reported; a null
	 * static callback makes this a no-op.
	 */
	private void notifyUpdateCallback(boolean isCancelButton) {
		if (isMandatory) {
			Logger.d(logTag, "init  initSuccess force update");
			if (callback != null) {
				callback.mandatoryUpdateCanCel();
			}
		}else {
			Logger.d(logTag, "init  initSuccess not force update");
			if (callback != null) {
				callback.tipsUpdateCanCel(isCancelButton);
			}
		}
	}

	/**
	 * Copies the installed APK of the given package, located through PackageManager's sourceDir,
	 * to newCopyPath in 1 KB chunks; it returns false on an empty argument, an unknown package, or
	 * any open, read, write or close failure.
	 */
	private boolean copyApkFile(String sourcePackageName,String newCopyPath) {
		if (sourcePackageName == null || sourcePackageName.length() == 0) {
			return false;
		}

		if (newCopyPath == null || newCopyPath.length() == 0) {
			return false;
		}

		String source = "";

		File apkFile = null;
		try {
			apkFile = new File(that.getPackageManager().getApplicationInfo(
					sourcePackageName, 0).sourceDir);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(logTag, "e = ", e);
			return false;
		}

		if (apkFile != null && apkFile.exists()) {
			source = apkFile.getPath();
		}

		Logger.d("DownLoadService", source);

		if (apkFile.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(source);
			} catch (FileNotFoundException e) {
				Logger.e(logTag, "e = ", e);
				return false;
			}
			// Parent folders are created first so the output stream can open a path whose
			// directories do not exist yet.
			int slash = newCopyPath.lastIndexOf('/');

			if (slash != -1) {
				new File(newCopyPath.substring(0, slash)).mkdirs();
			}

			byte[] buffer = new byte[1024];
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(newCopyPath);
				while (true) {
					int len = fis.read(buffer, 0, buffer.length);

					if (len == -1) {
						break;
					}
					fos.write(buffer, 0, len);
				}
			} catch (IOException e) {
				Logger.e(logTag, "e = ", e);
				return false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Logger.e(logTag, "e = ", e.toString());
						return false;
					}
				}
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						Logger.e(logTag, "e = ", e);
						return false;
					}
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns the first and last digit positions of the trimmed text, including any non-digits
	 * between them; for "Version 2.3.1 ready" it gives {8, 12}, and with no digits it gives {0,
	 * 0}.
	 */
	private static int[] findDigitRange(String s) {

		String match = s.trim();

		int indexStart = 0, indexEnd = 0;
		boolean noDigitYet = true;
		if (match == null || "".equals(match)) {
			indexStart = 0;
			indexEnd = 0;
		} else {
			for (int i = 0; i < match.length(); i++) {
				if (match.charAt(i) >= '0' && match.charAt(i) <= '9') {
					if (noDigitYet) {
						indexStart = i;
						noDigitYet = false;
					}
					indexEnd = i;
				}
			}
		}

		int[] result = new int[2];
		result[0] = indexStart;
		result[1] = indexEnd;
		return result;
	}

	/**
	 * Reuses the layout by hiding the tip panel; the label starts at zero KB out of sizeText, so
	 * sizeText must already describe the package being downloaded.
	 */
	final void showDownloadView() {
		String sizeKBUnit = dynamicContext.getResources().getString(R.string.tv_has_update_appsize_unit_kb);
		titleView.setText(dynamicContext.getString(R.string.tv_update_download_title));
		tipLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		downloadSizeText.setText(dynamicContext.getString(R.string.tv_update_process_tip, "0.0 " + sizeKBUnit, sizeText));// 初始化进度条的进度
		progressBar.setProgress(0);// 初始化进度条显示
	}

	ProgressBar progressBar;

	/**
	 * The service takes bytes, so KB sizes are multiplied by 1024: 300 KB becomes 307200.
	 */
	final void startUpdate(boolean useFullPackage) {
		int sizeBytes;
		// KB换算为字节
		if (useFullPackage) {
			sizeBytes = (int) updateInfo.getAppSize() * 1024;
		} else {
			sizeBytes = (int) updateInfo.getPatchSize() * 1024;
		}
		Logger.d(logTag, "startUpdate size = " + sizeBytes);
		// Both URLs and this activity's handler go to the service, which reports progress,
		// completion, hash failures and cancellation as message codes.
		downloadService = new DownloadService(updateInfo.getUrl(), updateInfo.getPatchURL(), sizeBytes, that, handler, useFullPackage);
		downloadService.startDownload();
	}

	/**
	 * Reads isMandatory, useFullPackage and the size texts, so it must run after parseArguments.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.iv_update_txt);
		closeButton = (ImageView) findViewById(R.id.close_dialog_iv);

		tipText = (TextView) findViewById(R.id.tx_update_tip);
		packageSizeView = (TextView) findViewById(R.id.tx_update_packagesize);
		patchSizeView = (TextView) findViewById(R.id.tx_update_patchsize);
		tipLayout = (RelativeLayout) findViewById(R.id.rl_update_tip);// 更新提示布局
		downloadLayout = (RelativeLayout) findViewById(R.id.rl_update_download);// 下载进度布局
		okButton = (TextView) findViewById(R.id.tv_update_okbtn);// 立即更新按钮
		cancelButton = (TextView) findViewById(R.id.tv_update_cancelbtn);// 取消按钮
		progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
		downloadSizeText = (TextView) findViewById(R.id.tv_downloadsize);

		downloadLayout.setVisibility(View.GONE);
		if (isMandatory) {
			cancelButton.setText(dynamicContext.getResources().getString(R.string.tv_dialog_exit_game));
		}
		if (useFullPackage) { // 判断是否使用全包更新
			packageSizeView.setText(packageSizeText);
			patchSizeView.setVisibility(View.GONE); // 设置补丁更新的大小不显示

		} else {// 全包大小需要以删除线style显示
			patchSizeView.setVisibility(View.VISIBLE);// 补丁更新大小显示
			patchSizeView.setText(patchSizeText);

			// In patch mode the full-package size stays visible but struck through and italic,
			// next to the smaller patch size.
			packageSizeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			SpannableString spaSize = new SpannableString(packageSizeText);
			spaSize.setSpan(new StyleSpan(Typeface.ITALIC), 0,
					packageSizeText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			packageSizeView.setText(spaSize);// 设置全包更新后的大小文案（当前APP大小）
			packageSizeView.setTextSize(16); // 设置全包大小的文案显示尺寸是16sp
			packageSizeView.setTextColor(dynamicContext.getResources().getColor(R.color.tv_update_wholesize));
			Logger.d(logTag, "patch update");
		}
		String showText = dynamicContext.getResources().getString(R.string.tv_has_update_tip, updateInfo.getVerCode());
		SpannableString spa = new SpannableString(showText);
		// The bold span runs from the first to one past the last digit, so with the {8, 12}
		// example it covers characters 8 to 12, the version code.
		int[] indexResult = findDigitRange(showText);
		int indexStart = indexResult[0];
		int indexEnd = indexResult[1];
		Logger.d(logTag, "indexStart = " + indexStart + ",indexEnd = " + indexEnd);
		spa.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexEnd + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.setText(spa);
	}

	/**
	 * Serves two cases: a patch failing its hash check, which offers a full download or cancel,
	 * and a full package failing its check, which only offers OK to close.
	 */
	final void showUpdateErrorDialog(final boolean isPatchFailed) {
		// The dialog style is looked up by name in the plugin package; the layout is chosen from
		// mOrientation, so it matches the last orientation handled.
		Dialog dialog = new Dialog(that,dynamicContext.getResources().getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic"));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialog
					.setContentView(LayoutInflater.from(dynamicContext).inflate(
							R.layout.dialog_update_fail_land, null));
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			dialog
					.setContentView(LayoutInflater.from(dynamicContext).inflate(
							R.layout.dialog_update_fail, null));
		}

		Logger.d(logTag, "showUpdateErrorTipDialog isPatchUpdateFail = "
				+ isPatchFailed + ",mOrientation = " + mOrientation);

		/**
		 * 初始化
		 */
		Button errorCancelButton = dialog
				.findViewById(R.id.dialog_button_error_cancel);
		TextView errorTipView = dialog
				.findViewById(R.id.tx_update_error_tip);
		TextView errorTipUpView = dialog
				.findViewById(R.id.tx_update_error_tipup);
		/**
		 * 按下取消后，通知回调并关闭更新界面
		 */
		errorCancelButton.setOnClickListener(new View.OnClickListener() {
			// From settings, a copied APK that fails the hash check turns off the platform load
			// flag, so the next parseArguments will choose the full package.
			public void onClick(View v) {
				if (isFromSetting) {
					if (!isOriginalApkValid()) {// 原始包不完整，不支持文件更新
						Commplatform.getInstance().setIsLoad(0);
					}
				}
				notifyUpdateCallback(false);

				that.finish();
			}
		});

		/**
		 * 补丁校验失败时点击确定改为全量更新，否则关闭更新界面
		 */

		Button errorOkButton = dialog
				.findViewById(R.id.dialog_button_error_ok);
		errorOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Switching to a full download needs packageSize and sizeText updated before the
				// progress panel and later progress messages read them; useFullPackage then makes
				// message 10002 ignored and makes cancel raise the full-download flag.
				if (isPatchFailed) {
					packageSize = updateInfo.getAppSize();
					sizeText = packageSizeText;
					showDownloadView();
					startUpdate(true);
					dialog.dismiss();
					useFullPackage = true;
				}else{
					notifyUpdateCallback(false);
					dialog.dismiss();
					that.finish();
				}
			}
		});
		if (isPatchFailed) {
			errorTipUpView.setVisibility(View.VISIBLE);// 文件更新的提示
			errorCancelButton.setVisibility(View.VISIBLE);
			String errorTip = dynamicContext.getString(R.string.tv_update_error_tip, packageSizeText);
			SpannableString spaSize = new SpannableString(errorTip);
			// The bold span covers the text from "(" through ")" inclusive, so the size shown in
			// the error string stands out.
			int indexStart = errorTip.indexOf("(");
			int indexEnd = errorTip.indexOf(")");
			Logger.d(logTag, "indexStart = " + indexStart + ",indexEnd = " + indexEnd);
			spaSize.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexEnd + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			errorTipView.setText(spaSize);
		} else {
			errorTipUpView.setVisibility(View.GONE);
			errorOkButton.setText(dynamicContext.getString(R.string.tv_ok));
			errorCancelButton.setVisibility(View.GONE);
			errorTipView.setText(dynamicContext.getString(R.string.tv_update_apk_invalid));
		}

		dialog.show();
	}

	/**
	 * Confirmation shown when closing or pressing back mid-download; its cancel button only
	 * dismisses it and the download keeps running.
	 */
	private void showStopUpdateDialog(){
		Dialog dialog = new Dialog(that,dynamicContext.getResources().getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic"));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialog
					.setContentView(LayoutInflater.from(dynamicContext).inflate(
							R.layout.dialog_stop_update_land, null));
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			dialog
					.setContentView(LayoutInflater.from(dynamicContext).inflate(
							R.layout.dialog_stop_update, null));
		}
		Logger.d(logTag, "showStopUpdateDialog mOrientation = " + mOrientation);

		/**
		 * 更新取消
		 */
		Button dialogButtonCancel = dialog
				.findViewById(R.id.dialog_button_stop_cancel);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		/**
		 * 更新退出
		 */
		Button dialogButtonOk = dialog
				.findViewById(R.id.dialog_button_stop_ok);
		dialogButtonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishing first: a download whose screen is finishing stops without a report, so
				// the game, however long it takes, is told once.
				that.finish();
				// The static cancel flag raised depends on which download type is running.
				if (useFullPackage) {
					DownloadService.isCancelDownload = true;
				} else {
					DownloadService.isCancelDownloadPatch = true;
				}
				if (!useFullPackage && !isFromSetting) {
					notifyUpdateCallback(true);
					that.finish();
				} else {
					notifyUpdateCallback(true);
					that.finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Set by onPause and onStop and cleared by onResume; while set, orientation changes are
	 * ignored.
	 */
	private boolean isPaused = false;

	/**
	 * Raised by each progress message and lowered on completion; close, back and the stop dialog
	 * all branch on it.
	 */
	boolean isBackResponse = false;

	/**
	 * Returns false when the copied APK is missing or its hash does not match what
	 * JniUtils.isSameBaseHash expects, which rules out patching.
	 */
	private boolean isOriginalApkValid() {
		boolean isOrginalAPKHash = false;
		File oldFile = new File(DownloadService.oldCopyPath);
		if (oldFile.exists()) {
			isOrginalAPKHash = JniUtils.isSameBaseHash(DownloadService.oldCopyPath);
			if (isOrginalAPKHash) {
				Logger.d(logTag, "isOrignalAPKHash = true");
			} else {
				Logger.d(logTag, "isOrignalAPKHash = false");
			}
		}
		return isOrginalAPKHash;
	}

	/**
	 * Returning true consumes every key event. Only the first back press acts, so a held key does
	 * not open several stop dialogs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.d(logTag, "dispatchKeyEvent isBackResponse = " + isBackResponse);
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (isBackResponse) {
				showStopUpdateDialog();
			} else {
				if (!isFromSetting) {
					notifyUpdateCallback(true);
				}
				that.finish();
			}
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.d(logTag, "newConfig orientation = " + newConfig.orientation);
		Logger.d(logTag, "mOrientation = " + mOrientation);
		// Rebuilding happens only when the orientation really changed, and progress and label are
		// saved first because the new layout starts empty.
		if (!isPaused) {
			if (mOrientation != newConfig.orientation) {
				int progress = progressBar.getProgress();
				CharSequence downloaded = downloadSizeText.getText();
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					super.setContentView(LayoutInflater.from(dynamicContext)
							.inflate(R.layout.activity_update_land, null));
				} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					super.setContentView(LayoutInflater.from(dynamicContext)
							.inflate(R.layout.activity_update, null));
				}
				// The new layout is a fresh view tree, so views and listeners must be bound again,
				// and a started download's progress is shown again.
				initViews();
				initListeners();
				if (downloadService != null) {
					showDownloadView();
					progressBar.setProgress(progress);
					downloadSizeText.setText(downloaded);
				}
				// Stored last so later dialogs inflate the layout variant for the new orientation.
				mOrientation = newConfig.orientation;
			}
		}
	}

	/**
	 * Order matters: the content view must exist before initViews looks up views, and
	 * parseArguments must set the mode flags that initViews reads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update_land, null));
		} else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update, null));
		}
		parseArguments(savedInstanceState);
		initViews();
		initListeners();
	}

	/**
	 * Only records the paused state for onConfigurationChanged.
	 */
	@Override
	protected void onPause() {
		isPaused = true;
		Logger.d(logTag, "onPause isBack = " + isPaused);

	}

	@Override
	protected void onResume() {
		isPaused = false;
		Logger.d(logTag, "onResume isBack = " + isPaused);

	}

	@Override
	protected void onStop() {
		isPaused = true;
		Logger.d(logTag, "onStop isBack = " + isPaused);
	}

	/**
	 * All strings, colors and layouts here are resolved through this context rather than the
	 * host's own resources.
	 */
	@Override
	public void setDynamicContext(Context context) {
		Logger.d(logTag, "setDynamicContext");
		this.dynamicContext = context;
	}

	/**
	 * The host activity becomes that, so finish, getPackageManager and dialog creation act on the
	 * real on-screen activity.
	 */
	@Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Logger.d(logTag, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
		this.mProxyActivity = proxyActivity;
		that = this.mProxyActivity;
		this.mDexPath = dexPath;
	}

	/**
	 * The callback is static, so it is shared by every instance and stays set after this screen
	 * finishes.
	 */
	public static void setNdCommCallback(UpdateToSdkCallback callback) {
		UpdateActivity.callback = callback;
	}
	
	/**
	 * Built without a looper argument, so it binds to the looper of the thread that creates the
	 * activity; its messages update views on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Completion lowers isBackResponse, so closing afterwards skips the stop dialog, and
			// the label shows the full size twice.
			case 10000:
				// 下载完成
				isBackResponse = false;
				progressBar.setProgress(100);
				downloadSizeText.setText(dynamicContext.getString(R.string.tv_update_process_tip, sizeText, sizeText));
				break;
			case 10001:
				// 下载进度，msg.obj 为百分比
				isBackResponse = true;
				// Turns the percentage into downloaded KB: 2048 KB at 25 gives 512, shown as
				// "512.0" plus the KB unit.
				double downloadedKb = (double) packageSize * (int) msg.obj / 100.0;
				String downloadedText = formatSize((float) downloadedKb);
				Logger.d(logTag, "download Porcess: " + msg.obj);
				Logger.d(logTag, "download size: " + downloadedText);
				progressBar.setProgress((Integer) msg.obj);
				downloadSizeText.setText(dynamicContext.getString(R.string.tv_update_process_tip, downloadedText, sizeText));

				break;
			case 10002:
				// 补丁校验失败
				if (!useFullPackage) {
					showUpdateErrorDialog(true);
					Logger.d(logTag, "DOWNLOAD_SUCCESS_HASH_ERROR");
				}
				break;

			// A full-package failure offers no retry; the dialog's OK reports the cancel and
			// closes.
			case 10003:
				// 全量更新下载的校验失败
				showUpdateErrorDialog(false);
				Logger.d(logTag, "DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR");
				break;
			// Reports a non-button cancel and closes; this is how a mandatory full-download
			// cancel, flagged from the cancel button, ends.
			case 10004:
				// 下载取消
				notifyUpdateCallback(false);

				that.finish();
				break;
			default:
				break;
			}
		}
	};
}
