/*
 * Turns a push into a notification. The message's c field picks a NotifyEnum kind, and an INotify
 * of that kind's class is made by reflection. If it is enabled, its dispatch runs and it is shown.
 * The notice decides sound and style, the ct and cc fields give the title and text, and tapping
 * opens the app's launch activity. Each notice takes a fresh id from a process-wide counter, so
 * notices never replace each other.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.PushBean;
import com.syteno.stencil.component.notify.parser.INotify;
import com.syteno.stencil.component.notify.parser.NotifyEnum;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands a push message to the notice of its controller (NotifyEnum) and shows it as a
 * notification that opens the app; a message of no known controller is ignored.
 */
public class NotifyDispatcher {
    /**
     * Starts at 1000, so incrementAndGet gives 1001 first; being atomic, it stays unique across
     * dispatchers and threads.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1000);

    private final Context mContext;

    public NotifyDispatcher(Context context) {
        mContext = context;
    }

    public void dispatch(PushBean pushBean) throws ReflectiveOperationException {
        // A null push or an unknown c gives no kind, and nothing is shown.
        NotifyEnum kind = pushBean == null ? null : NotifyEnum.to(pushBean.getC());
        if (kind == null) {
            return;
        }
        // newInstance needs an accessible no-argument constructor; failures reach the caller as
        // ReflectiveOperationException.
        INotify notify = (INotify) kind.getClazz().newInstance();
        if (notify.isEnabled()) {
            notify.dispatch(mContext, pushBean);
            show(notify, pushBean);
        }
    }

    private void show(INotify notify, PushBean pushBean) {
        int id = sNextId.incrementAndGet();
        Intent open = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        // The application context must be a StencilApp for the icon lookup's cast to succeed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(((StencilApp) mContext.getApplicationContext()).getPushIconResId())
                .setContentTitle(pushBean.getCt())
                .setContentText(pushBean.getCc())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        if (!notify.isSilent()) {
            // Sound, vibration and lights, plus high priority, for notices that aren't silent.
            builder.setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH);
        }
        if (notify.getStyle() == NotifyStyle.BIG_TEXT) {
            // The expanded body repeats cc, so long text isn't cut to one line.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushBean.getCc()));
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A new id each time, so this adds a notification rather than replacing one.
        manager.notify(id, builder.build());
    }
}
