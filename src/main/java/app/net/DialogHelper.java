/*
 * Builds and shows alert dialogs for warnings, yes/no confirmations and single-line text input.
 * Small listener classes turn each user outcome into a ResultCallback.onResult(ok, text) call.
 * Each show method replaces the remembered dialog with the newly shown one, so dismiss() only
 * reaches the most recent. Warning and confirm titles depend on LocaleManager's China check, and
 * the input dialog has no title.
 */
package app.net;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.widget.EditText;

/**
 * 对话框
 */
public class DialogHelper {
	private final Context context;

	private AlertDialog dialog = null;
	
	public DialogHelper(Context context){
		this.context = context;
	}
	
	/**
	 * 警告
	 * @param message
	 * @param callback
	 */
	public void showWarning(String message, final ResultCallback callback){
		// build
		Builder builder = new Builder(this.context);
		builder.setMessage(message);
		builder.setTitle(LocaleManager.getInstance().isChina() ? "警告" : "Warn");
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new WarnOkListener(this, callback));
		builder.setOnCancelListener(new WarnCancelListener(this, callback));  
		builder.setOnKeyListener(new WarnKeyListener(this, callback));
		
		// 显示
		this.dialog = builder.show();
	}
	
	/**
	 * 确认操作
	 * @param message
	 * @param callback
	 */
	public void showConfirm(String message, final ResultCallback callback){
		// build
		Builder builder = new Builder(this.context);
		builder.setMessage(message);
		builder.setTitle(LocaleManager.getInstance().isChina() ? "确认" : "Confirm");
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this, callback));
		builder.setNegativeButton(android.R.string.cancel, new ConfirmNoListener(this, callback));
		builder.setOnCancelListener(new ConfirmCancelListener(this, callback));  
		builder.setOnKeyListener(new ConfirmKeyListener(this, callback));
		
		// 显示
		this.dialog = builder.show();
	}
	
	/**
	 * 输入
	 * @param message
	 * @param defval
	 * @param callback
	 */
	public void showInput(String message, String defval, final ResultCallback callback){
		// build
		Builder builder = new Builder(this.context);
		builder.setMessage(message);
		
		EditText inputField = new EditText(this.context);
		if(defval != null){
			inputField.setText(defval);
		}
		builder.setView(inputField);
		
		// Not cancelable, so Back or an outside touch cannot close the input dialog; only the two
		// buttons report, and no cancel listener is attached.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new InputOkListener(this, inputField, callback));
		builder.setNegativeButton(android.R.string.cancel, new InputNoListener(this, callback));
		
		// 显示
		this.dialog = builder.show();
	}
	
	/**
	 * 关闭
	 */
	public void dismiss(){
		if(this.dialog != null){
			// cancel() rather than dismiss() fires the warn or confirm cancel listener, which
			// reports false; the input dialog has none, so its callback gets nothing.
			this.dialog.cancel();
		}
	}
}
