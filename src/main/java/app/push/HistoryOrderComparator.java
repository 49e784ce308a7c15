package app.push;

/** The order that picks the summary's icons: newest first. */
public class HistoryOrderComparator extends PostTimeComparator {
}
