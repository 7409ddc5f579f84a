package de.talriren.sickencoders.models;

import java.io.Serializable;

/**
 * Holds a product name, its product number, an optional answer list and a numeric category.
 */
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
     * Leaves the answer list null and the category 0.
     */
    public Encoder(String product, String prodno) {
        this.product = product;
        this.prodno = prodno;
    }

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
     * Works only on instances built with an answer array, and only for an index inside that array.
     */
    public String getEncoderAnswers(int index) {
        return encoderAnswers[index];
    }

    public int getCategory() {
        return category;
    }

    /**
     * Categories 1 to 8 map to display names. Any other value, including the default 0, gives an
     * empty string.
     */
    public String getCategoryName() {
        String catName = "";
        switch (category) {
            case 1:
                catName = "Absolute Encoders";
                break;
            case 2:
                catName = "Incremental Encoders";
                break;
            case 3:
                catName = "Wire Draw Encoders";
                break;
            case 4:
                catName = "Linear Encoders";
                break;
            case 5:
                catName = "Measuring Wheel Encoders";
                break;
            case 6:
                catName = "Safety Encoders";
                break;
            case 7:
                catName = "Tilt Sensors";
                break;
            case 8:
                catName = "Dynamic Tilt Sensors";
                break;
            default:
                catName = "";
                break;
        }

        return catName;
    }
}
