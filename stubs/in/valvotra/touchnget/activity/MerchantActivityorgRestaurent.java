// Stand-in for the online payment gateway's screen (restaurant): answers unpaid like MerchantActivityorg.
package in.valvotra.touchnget.activity;

public class MerchantActivityorgRestaurent extends MerchantActivityorg {
}
