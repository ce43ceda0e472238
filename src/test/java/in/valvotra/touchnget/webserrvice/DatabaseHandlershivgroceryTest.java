package in.valvotra.touchnget.webserrvice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-delivery cart table as the cart screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlershivgroceryTest {

    @Test
    public void homeDeliveryCartFollowsInsertUpdateAndDelete() {
        DatabaseHandlershivgrocery db = new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
        db.InsertItemCartHomeDelivery("11", "Rice", "http://x/r.png", "1", "Basmati", "60", "50", "1 kg", "10", "2");
        db.InsertItemCartHomeDelivery("12", "Salt", "http://x/s.png", "1", "Iodised", "25", "20", "1 kg", "10", "1");
        assertEquals("3", db.getTotalItemCountHomeDelivery());
        assertEquals("120", db.getTotalAmountHomeDelivery());

        db.updatCartHomeDelivery("12", "25", "20", "4");
        assertEquals("4", db.getItemQtybyIdHomeDelivery("12"));
        assertEquals("6", db.getTotalItemCountHomeDelivery());
        assertEquals("180", db.getTotalAmountHomeDelivery());

        db.DeleteOneCartHomeDelivery("11");
        assertEquals("0", db.getItemQtybyIdHomeDelivery("11"));
        assertEquals(1, db.getItemCartHomeDelivery().size());
        assertEquals("80", db.getTotalAmountHomeDelivery());
    }
}
