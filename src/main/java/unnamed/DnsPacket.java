/*
 * Parses a raw DNS message in one pass into its header counts, questions and answers. It reads at
 * absolute offsets from a slice, so the caller's buffer position and limit do not move. A shared
 * cursor carries the read offset through readName, which follows name compression. Any bounds or
 * format error becomes a null result, and records after the answers are left unread.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A DNS message read from a buffer: its header, questions and answers. */
public final class DnsPacket {
    private final Header header;
    private final Question[] questions;
    private final Resource[] answers;

    private DnsPacket(Header header, Question[] questions, Resource[] answers) {
        this.header = header;
        this.questions = questions;
        this.answers = answers;
    }

    public Header getHeader() {
        return header;
    }

    public Question[] getQuestions() {
        return questions;
    }

    public Resource[] getAnswers() {
        return answers;
    }

    /** Reads the message from the buffer's position to its limit; null when it is not a whole DNS message. */
    public static DnsPacket fromBuffer(ByteBuffer buffer) {
        try {
            // slice() starts a new view at the buffer's position, so offset 0 below is the first
            // DNS byte.
            ByteBuffer b = buffer.slice();
            // The DNS header is a fixed 12 bytes, and anything shorter cannot hold one.
            if (b.remaining() < 12) {
                return null;
            }
            // The & 0xFFFF keeps each 16-bit field unsigned. For example, a count stored as 0x8001
            // reads as 32769, not -32767. A large count allocates its array before the short data
            // throws, and the result is then null.
            Header header = new Header(b.getShort(0) & 0xFFFF, b.getShort(2) & 0xFFFF, b.getShort(4) & 0xFFFF, b.getShort(6) & 0xFFFF);
            // A one-element array lets readName move the offset that this loop shares, since Java
            // cannot pass an int by reference.
            int[] pos = {12};
            Question[] questions = new Question[header.questionCount];
            for (int i = 0; i < questions.length; i++) {
                String domain = readName(b, pos);
                questions[i] = new Question(domain, b.getShort(pos[0]) & 0xFFFF, b.getShort(pos[0] + 2) & 0xFFFF);
                // After each question name come a two-byte type and a two-byte class, hence the
                // step of 4.
                pos[0] += 4;
            }
            Resource[] answers = new Resource[header.answerCount];
            for (int i = 0; i < answers.length; i++) {
                String domain = readName(b, pos);
                // After the name, an answer holds the type at +0, the class at +2 (skipped here),
                // the TTL at +4 as a signed 4-byte value, the data length at +8, and the data from
                // +10.
                int type = b.getShort(pos[0]) & 0xFFFF;
                int length = b.getShort(pos[0] + 8) & 0xFFFF;
                byte[] data = new byte[length];
                for (int k = 0; k < length; k++) {
                    data[k] = b.get(pos[0] + 10 + k);
                }
                answers[i] = new Resource(domain, type, b.getInt(pos[0] + 4), data);
                // For example, an A record with 4 data bytes moves the offset 14 bytes past its
                // name.
                pos[0] += 10 + length;
            }
            return new DnsPacket(header, questions, answers);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A name at pos[0], following compression pointers; pos[0] moves past it. */
    private static String readName(ByteBuffer b, int[] pos) {
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        boolean jumped = false;
        // The cap counts both labels and pointer jumps. A pointer cycle, or a name with more than
        // 64 labels, therefore throws, and fromBuffer turns that into null.
        for (int hops = 0; hops < 64; hops++) {
            int len = b.get(p) & 0xFF;
            // When the top two bits are set, the byte starts a pointer. Its low 6 bits and the
            // next byte give an offset from the message start, so the bytes C0 0C point to offset
            // 12, where the first question's name sits.
            if ((len & 0xC0) == 0xC0) {
                // Only the first pointer sets the caller's offset, to the two bytes just past it.
                // Later jumps land inside the target and must not move it.
                if (!jumped) {
                    pos[0] = p + 2;
                }
                jumped = true;
                p = ((len & 0x3F) << 8) | (b.get(p + 1) & 0xFF);
                continue;
            }
            if (len == 0) {
                // A name with no pointer ends just past its zero byte. A name that jumped keeps
                // the offset set by its first pointer.
                if (!jumped) {
                    pos[0] = p + 1;
                }
                return name.toString();
            }
            if (name.length() > 0) {
                name.append('.');
            }
            for (int k = 1; k <= len; k++) {
                // Each byte becomes one char as it stands, and dots inside a label are not
                // escaped.
                name.append((char) (b.get(p + k) & 0xFF));
            }
            p += len + 1;
        }
        throw new IllegalArgumentException("DNS name loop");
    }

    public static final class Header {
        private final int id;
        private final int flags;
        private final int questionCount;
        private final int answerCount;

        Header(int id, int flags, int questionCount, int answerCount) {
            this.id = id;
            this.flags = flags;
            this.questionCount = questionCount;
            this.answerCount = answerCount;
        }

        public int getId() {
            return id;
        }

        public int getFlags() {
            return flags;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }
    }

    public static final class Question {
        private final String domain;
        private final int type;
        private final int dnsClass;

        Question(String domain, int type, int dnsClass) {
            this.domain = domain;
            this.type = type;
            this.dnsClass = dnsClass;
        }

        public String getDomain() {
            return domain;
        }

        public int getType() {
            return type;
        }

        public int getDnsClass() {
            return dnsClass;
        }
    }

    /** An answer record; for type 1 (A) the data is the IPv4 address. */
    public static final class Resource {
        private final String domain;
        private final int type;
        private final int ttl;
        private final byte[] data;

        Resource(String domain, int type, int ttl, byte[] data) {
            this.domain = domain;
            this.type = type;
            this.ttl = ttl;
            this.data = data;
        }

        public String getDomain() {
            return domain;
        }

        public int getType() {
            return type;
        }

        public int getTtl() {
            return ttl;
        }

        public byte[] getData() {
            return data;
        }
    }
}
