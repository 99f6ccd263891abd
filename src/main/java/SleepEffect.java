/**
 * Passes -1635, -2 and the listener to ItemKind; duration is 3.
 */
final class SleepEffect extends ItemKind
{

    SleepEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(-1635, -2, listener);
        duration = 3;
    }
}
