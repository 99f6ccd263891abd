public final class Answer {
    private String text;
    private int value, level;
    private boolean hidden;
    public Quest next;
    public Scene location;

    public Answer() {

    }

    public Answer(String nC, int i, int l) {
        text = nC.trim();
        value = i;
        level = l;
    }

    // Hidden answer: the numeric arguments are not used
    public Answer(String nC, int i, int l, boolean flag) {
        text = nC.trim();
        value = 0;
        level = 2;
        hidden = true;
    }

    public Answer(String nC, int i, int a, Quest nqaa) {
        text = nC.trim();
        value = i;
        level = a;
        next = nqaa;
    }

    public final String getText() {
        return text;
    }

    public final int getValue() {
        return value;
    }

    public final int getLevel() {
        return level;
    }


    public final boolean isHidden() {
        return hidden;
    }
}
