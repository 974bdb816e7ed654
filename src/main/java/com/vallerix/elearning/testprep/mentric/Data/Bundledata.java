package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A purchasable bundle of a course, with its price and any discount.
 */
public class Bundledata {
    public String courseid;
    public String type;
    public String bundleId;
    public String price;
    public String discounted;
    public String discountedPrice;
}
