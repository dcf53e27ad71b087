package com.jalvilor.bhopalincinerator.models;

import java.io.Serializable;

/**
 * One recorded bag. It is serializable because the scanned list goes to the summary screen as an
 * intent extra.
 */
public class Data implements Serializable {
    private final String wasteType;
    private final String barcodeNumber;
    private final String bagWeight;

    public Data(String wasteType, String barcodeNumber, String bagWeight) {
        this.wasteType = wasteType;
        this.barcodeNumber = barcodeNumber;
        this.bagWeight = bagWeight;
    }

    public String getWasteType() {
        return wasteType;
    }

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    public String getBagWeight() {
        return bagWeight;
    }
}
