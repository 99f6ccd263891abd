/**
 * Passes 0, -2 and the listener to ItemKind; duration is 3.
 */
final class PoisonEffect extends ItemKind
{

    PoisonEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(0, -2, listener);
        duration = 3;
    }
}
