/**
 * Passes 0, -2 and the listener to ItemKind; duration is 5.
 */
final class StaminaEffect extends ItemKind
{

    StaminaEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(0, -2, listener);
        duration = 5;
    }
}
