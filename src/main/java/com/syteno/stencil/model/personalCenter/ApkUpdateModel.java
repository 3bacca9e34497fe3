/*
 * Runs an update check on a background AsyncTask and passes the result to a callback on the main
 * thread, unless onDestroy ran first.
 */
package com.syteno.stencil.model.personalCenter;

import android.content.Context;
import android.os.AsyncTask;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

public class ApkUpdateModel extends BaseModel {

  /**
   * Written by checkUpdate and onDestroy, and read in onPostExecute; volatile makes the latest
   * write visible.
   */
  private volatile boolean active;
  private UpdateCallback callback;

  class UpdateTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

    private UpdateTask() {
    }

    @Override
    protected UpdateDOWrapper doInBackground(Void... params) {
      return fetchUpdate(params);
    }

    @Override
    protected void onPostExecute(UpdateDOWrapper result) {
      notifyCallback(result);
    }

    protected UpdateDOWrapper fetchUpdate(Void... params) {
      return UpdateUtil.checkUpdate();
    }

    protected void notifyCallback(UpdateDOWrapper result) {
      if (active && callback != null) {
        callback.onResult(result);
      }
    }
  }

  public ApkUpdateModel(Context ctx) {
    super(ctx);
  }

  /**
   * Each call starts a new task but shares one callback field, so results of all tasks still
   * running go to the latest callback.
   */
  public void checkUpdate(UpdateCallback callback) {
    active = true;
    this.callback = callback;
    new UpdateTask().execute();
  }

  @Override
  public void onDestroy() {
    active = false;
  }

  public interface UpdateCallback {
    void onResult(UpdateDOWrapper updateDOWrapper);
  }

}
