/**
 * Styled span preset to one fixed color, bold and not underlined.
 */
final class DefaultSprite extends StyledSpan {
    DefaultSprite(TradeScreen screen) {
        this.color = 9473392;
        this.bold = true;
        this.underlined = false;
    }
}
