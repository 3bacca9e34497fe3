/*
 * Base holder that keeps an item View and lets subclasses fill it from one T.
 */
package unnamed;

import android.view.View;

public abstract class ViewHolder<T>
{
    protected View view;

    public ViewHolder( View itemView ){
        this.view = itemView;
    }

    public abstract void bind( T data );

}
