/*
 * Exercises the cart tables of DatabaseHandlershivgrocery directly on the application context:
 * each test inserts rows, then reads back counts and totals as strings. Amount totals sum each
 * row's price argument times its quantity, and for the home-delivery and restaurant inserts the
 * quantity is the last argument.
 */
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
        // The count is 2 + 1 = 3 quantities, not 2 rows, and the amount is 2 × 50 + 1 × 20 = 120,
        // so the second price argument, not the first, is the one summed.
        assertEquals("3", db.getTotalItemCountHomeDelivery());
        assertEquals("120", db.getTotalAmountHomeDelivery());

        db.updatCartHomeDelivery("12", "25", "20", "4");
        assertEquals("4", db.getItemQtybyIdHomeDelivery("12"));
        // Quantity 4 for Salt gives 2 + 4 = 6 items and 100 + 4 × 20 = 180.
        assertEquals("6", db.getTotalItemCountHomeDelivery());
        assertEquals("180", db.getTotalAmountHomeDelivery());

        db.DeleteOneCartHomeDelivery("11");
        // A deleted item reads as quantity 0, not as null, and the total drops to Salt's 4 × 20 =
        // 80.
        assertEquals("0", db.getItemQtybyIdHomeDelivery("11"));
        assertEquals(1, db.getItemCartHomeDelivery().size());
        assertEquals("80", db.getTotalAmountHomeDelivery());
    }

    @Test
    public void cartTotalsKeepTheFractionsOfEveryRow() {
        DatabaseHandlershivgrocery db = new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
        db.InsertItemCartHomeDelivery("21", "Toffee", "http://x/t.png", "1", "Fruit toffee", "1", "0.6", "1 pc", "50", "1");
        db.InsertItemCartHomeDelivery("22", "Mint", "http://x/m.png", "1", "Mint drop", "1", "0.6", "1 pc", "50", "1");
        // 0.6 + 0.6 must give 1.2, so totals keep decimals rather than whole rupees.
        assertEquals("1.2", db.getTotalAmountHomeDelivery());

        db.InsertItemCartRESTAURANT("31", "Tea", "http://x/c.png", "2", "Masala tea", "10", "9.5", "3");
        assertEquals("28.5", db.getTotalAmountRestaurant());

        db.InsertItemCartOnlineShopping("41", "Pen", "http://x/p.png", "3", "7", "Gel pen", "20", "19.99", "1 pc", "3",
                "Stationers", "9000000000", "http://x/s.png", "Hazratganj", "26.85", "80.94");
        db.InsertItemCartOnlineShopping("42", "Clip", "http://x/k.png", "3", "7", "Paper clip", "1", "0.5", "1 pc", "2",
                "Stationers", "9000000000", "http://x/s.png", "Hazratganj", "26.85", "80.94");
        // 3 × 19.99 = 59.97 plus 2 × 0.5 = 1 gives 60.97; category 7 holds both rows, so its total
        // is the same.
        assertEquals("60.97", db.getTotalAmountOnlineShopping());
        assertEquals("60.97", db.getTotalAmountOnlineShoppingcategory("7"));
        assertEquals("59.97", db.getTotalAmountOnlineShoppingByItemId("41"));
    }
}
