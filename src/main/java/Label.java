// Choice with an embedded InfoPanel for multi-line text.
// Automatically calculates the appropriate Y position so the text
// fits properly within the choice cell height.
public final class Label extends Choice {
    public static InfoPanel defaultLayout = new InfoPanel();
    public InfoPanel textLayout = new InfoPanel(defaultLayout);

    public Label(String text) {
        super(text.trim());
        String trimmed = text.trim();
        // Set temporary text to compute line metrics for positioning
        textLayout.setText(trimmed);
        // Align text to the bottom of the choice cell by adjusting top offset
        super.top = (short) Math.abs(textLayout.getY() - textLayout.getBottomY() > 0 ?
                textLayout.getBottomY() - textLayout.getFont().getHeight() :
                textLayout.getY() - textLayout.getFont().getHeight());
        // Apply final text at corrected Y position
        textLayout.setText(trimmed, textLayout.getX(), top + textLayout.getFont().getHeight());
    }
}
