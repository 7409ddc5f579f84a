/*
 * Holds one product: its name, product number, an optional array of answers and an int category
 * that getCategoryName turns into a display name through the Constants pairs. Implements
 * Serializable, so a whole Encoder can go into a Bundle or Intent.
 */
package de.talriren.sickencoders.models;

import de.talriren.sickencoders.Constants;

import java.io.Serializable;

public class Encoder implements Serializable {
    private String[] encoderAnswers;
    private String prodno;
    private String product;
    private int category;

    public Encoder(String product, String prodno, String[] encoderAnswers, int category) {
        this.product = product;
        this.prodno = prodno;
        this.encoderAnswers = encoderAnswers;
        this.category = category;
    }

    /**
     * Leaves encoderAnswers null and category 0.
     */
    public Encoder(String product, String prodno) {
        this.product = product;
        this.prodno = prodno;
    }

    /**
     * Leaves encoderAnswers null, so getEncoderAnswers then throws a NullPointerException.
     */
    public Encoder(String product, String prodno, int category) {
        this.product = product;
        this.prodno = prodno;
        this.category = category;
    }

    public String getProduct() {
        return product;
    }

    public String getProdno() {
        return prodno;
    }

    /**
     * index must be inside the array given to the four-argument constructor.
     */
    public String getEncoderAnswers(int index) {
        return encoderAnswers[index];
    }

    public int getCategory() {
        return category;
    }

    /**
     * Any category that matches none of the eight constants gives an empty string.
     */
    public String getCategoryName() {
        String catName = "";
        switch (category) {
            case Constants.ABS_ENC_CAT:
                catName = Constants.ABS_ENC;
                break;
            case Constants.INC_ENC_CAT:
                catName = Constants.INC_ENC;
                break;
            case Constants.WIR_ENC_CAT:
                catName = Constants.WIR_ENC;
                break;
            case Constants.LIN_ENC_CAT:
                catName = Constants.LIN_ENC;
                break;
            case Constants.MEA_ENC_CAT:
                catName = Constants.MEA_ENC;
                break;
            case Constants.SAF_ENC_CAT:
                catName = Constants.SAF_ENC;
                break;
            case Constants.TLT_SEN_CAT:
                catName = Constants.TLT_SEN;
                break;
            case Constants.DTL_SEN_CAT:
                catName = Constants.DTL_SEN;
                break;
            default:
                catName = "";
                break;
        }

        return catName;
    }
}
