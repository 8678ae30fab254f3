/*
 * Bundles the product list with the main option and option value lists. synchronize casts the
 * CatalogueParser result to this type and passes it whole to SyncService.syncDB.
 */
package com.dalnorio.android.model;

public class Catalogue implements DalnorioType {
    /**
     * These package-private fields stay null until a setter or same-package code fills them.
     */
    ProductList productList;
    MainOptionValueList mainOptionValueList;
    MainOptionList mainOptionList;
    public ProductList getProductList() {
        return productList;
    }
    public void setProductList(ProductList productList) {
        this.productList = productList;
    }
    public MainOptionList getMainOptionList() {
        return mainOptionList;
    }
    public void setMainOptionList(MainOptionList mainOptionList) {
        this.mainOptionList = mainOptionList;
    }
    public MainOptionValueList getMainOptionValueList() {
        return mainOptionValueList;
    }
    public void setMainOptionValueList(MainOptionValueList mainOptionValueList) {
        this.mainOptionValueList = mainOptionValueList;
    }
}
