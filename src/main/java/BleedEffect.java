/**
 * Passes -1750, -2 and the listener to ItemKind; duration is 1.
 */
final class BleedEffect extends ItemKind
{

    BleedEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(-1750, -2, listener);
        duration = 1;
    }
}
