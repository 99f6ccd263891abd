/**
 * Sets the inherited style to a filled, unoutlined shape in colour 0x908D70.
 */
final class DefaultStyle extends BaseStyle {

    DefaultStyle(TradeScene scene) {
        color = 0x908D70;
        filled = true;
        outlined = false;
    }
}
