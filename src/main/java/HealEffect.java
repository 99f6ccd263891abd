/**
 * Passes 0, -2 and the listener to ItemKind; duration is 4.
 */
final class HealEffect extends ItemKind
{

    HealEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(0, -2, listener);
        duration = 4;
    }
}
