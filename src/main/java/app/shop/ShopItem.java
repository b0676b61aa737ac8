/*
 * Holds a shop entry's numeric id and display name, set once in the constructor.
 */
package app.shop;

public class ShopItem {
    public int id;
    public String name;

    public ShopItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
