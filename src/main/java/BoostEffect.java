/**
 * Passes 0, -2 and the listener to ItemKind; duration is 1.
 */
final class BoostEffect extends ItemKind
{

    BoostEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(0, -2, listener);
        duration = 1;
    }
}
