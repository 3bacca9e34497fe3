package unnamed;

import com.tuya.smart.widget.contact.ContactItemInterface;

import java.util.Comparator;

/**
 * Orders contacts by the value of getItemForIndex; when both values are non-null, that value's own
 * compareTo decides the order. Entries without a value come last.
 */
public class ContactItemComparator implements Comparator
{
    @Override
    public int compare (Object object1, Object object2)
    {
        // Both arguments must implement ContactItemInterface, or the cast throws
        // ClassCastException.
        return compareItems((ContactItemInterface) object1, (ContactItemInterface) object2);

    }

    public int compareItems (ContactItemInterface lhs, ContactItemInterface rhs)
    {
        if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
        {
            //compare two sentences
            return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
        }
        else if (lhs.getItemForIndex() == null)
        {
            return rhs.getItemForIndex() == null ? 0 : 1;
        }
        else
        {
            return -1;
        }
    }
}
