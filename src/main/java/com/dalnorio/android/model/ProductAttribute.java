/*
 * Links one product to one option value by ids, with the value's display name and price, as a
 * DalnorioType for parser results. It has plain getters and setters only: no value is checked, and
 * the ints stay 0 and the strings null until set.
 */
package com.dalnorio.android.model;

public class ProductAttribute implements DalnorioType {
    private int    attributeId;
    private int    optionId;
    private int    optionValueId;
    private int    productId;
    private String optionValueName;
    /**
     * The price is kept as a String, while getFormattedPrice takes a double, so it must be parsed
     * before formatting there.
     */
    private String price;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getOptionValueId() {
        return optionValueId;
    }

    public void setOptionValueId(int optionValueId) {
        this.optionValueId = optionValueId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getOptionValueName() {
        return optionValueName;
    }

    public void setOptionValueName(String optionValueName) {
        this.optionValueName = optionValueName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
